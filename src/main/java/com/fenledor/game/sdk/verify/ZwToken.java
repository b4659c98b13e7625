package com.fenledor.game.sdk.verify;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, read from the login reply's data {"user_id","username","token"}.
 */
public class ZwToken {
    @SerializedName("user_id")
    private int userID;
    private String username;
    @SerializedName("token")
    private String sdkToken;

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkToken() {
        return sdkToken;
    }
}
