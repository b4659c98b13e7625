package com.beltato.dkpplugin.ysdk;

/**
 * Handed on to the YSDK module's screen capturer.
 */
public interface ScreenImageCallback {
}
