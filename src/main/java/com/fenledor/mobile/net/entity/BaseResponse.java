package com.fenledor.mobile.net.entity;

import com.google.gson.JsonElement;

/**
 * The Zw server's reply: {"code":1,"msg":"…","data":…}; any code but 1 is a refusal.
 */
public class BaseResponse {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
