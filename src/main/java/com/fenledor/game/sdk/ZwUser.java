/*
 * The user plugin's contract: login flows, account center, role data, exit, gift codes and product
 * queries.
 */
package com.fenledor.game.sdk;

public interface ZwUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String custom);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(ZwUserExtraData data);

    void exit();

    void postGiftCode(String giftCode);

    void queryProducts();
}
