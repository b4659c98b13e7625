/*
 * A listener that ignores every result code and message.
 */
package com.fenledor.game.sdk;

public class ZwSDKListenerAdapter implements ZwSDKListener {
    @Override
    public void onResult(int code, String msg) {
    }
}
