/*
 * Declares log hooks for init, login, register, resume, pause, order, pay and extra data, but
 * every method body is empty, so calling any of them has no effect.
 */
package com.fenledor.mobile.log;

import android.app.Activity;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwUserExtraData;

/**
 * 日志包接口
 */

public class AppLogUtil {
    public void init(Activity context){
    }

    public void setLogin(String uid){

    }

    public void setRegister(String uid){

    }

    public void onResume(Activity context){

    }

    public void onPause(Activity context){
    }

    public void getOrder(ZwPayParams mParams) {
    }

    public void pay() {
    }

    public void submitExtraData(ZwUserExtraData extraData) {
    }

}
