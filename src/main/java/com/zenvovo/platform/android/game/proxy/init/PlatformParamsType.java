package com.zenvovo.platform.android.game.proxy.init;

/**
 * Each name is also the funcellconfig.xml element that holds its value.
 */
public enum PlatformParamsType {
    PlatformID, PlatformType, ClientId
}
