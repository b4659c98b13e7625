package com.zenvovo.platform.android.game.proxy.data;

/**
 * Kinds of game data passed to setDatas: role created, role level-up and server role info.
 */
public enum ZenvovoDataTypes {
    DATA_CREATE_ROLE, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
