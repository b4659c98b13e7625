/*
 * The pay plugin's contract: a support check, then pay.
 */
package com.fenledor.game.sdk;

public interface ZwPay {
    boolean isSupportMethod(String methodName);

    void pay(ZwPayParams params);
}
