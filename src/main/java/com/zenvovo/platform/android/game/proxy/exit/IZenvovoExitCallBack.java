package com.zenvovo.platform.android.game.proxy.exit;

/**
 * Two outcomes of an exit request, one for the game and one for the channel.
 */
public interface IZenvovoExitCallBack {
    void onGameExit();

    void onChannelExit();
}
