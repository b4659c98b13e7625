/*
 * Every method is empty, and isSupportMethod answers false for any name, so callers that check it
 * first skip each optional call.
 */
package com.fenledor.game.sdk;

/**
 * The user plugin used when none is named: supports nothing, does nothing.
 */
public class ZwUserAdapter implements ZwUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        // False for any name, null included, because the argument is never read.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String custom) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(ZwUserExtraData data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void queryProducts() {
    }
}
