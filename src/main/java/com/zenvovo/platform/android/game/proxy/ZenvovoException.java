/*
 * Checked exception carrying only a message, for SDK errors.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {
    public ZenvovoException(String message) {
        super(message);
    }
}
