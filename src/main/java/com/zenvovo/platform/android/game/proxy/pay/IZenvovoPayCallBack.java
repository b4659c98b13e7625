package com.zenvovo.platform.android.game.proxy.pay;

/**
 * Payment outcome for the game: success with product, bill and extras, pay page closed, or failure
 * with a message.
 */
public interface IZenvovoPayCallBack {
    void onSuccess(String productID, String billNo, String extrasParams);

    void onClosePayPage(String orderID, String productId, String productName);

    void onFail(String message);
}
