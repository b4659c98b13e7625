package com.beltato.dkpplugin.ysdk;

/**
 * Handed on to the YSDK module as its share callback.
 */
public interface YSDKShareCallback {
}
