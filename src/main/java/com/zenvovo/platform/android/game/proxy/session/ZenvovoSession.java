/*
 * Immutable login result built by BaseLoginSuccess: the user id, the token and the product code
 * read from funcellconfig.xml, which may be null.
 */
package com.zenvovo.platform.android.game.proxy.session;

public class ZenvovoSession {
    private final String mUserID;
    private final String mToken;
    private final String mProductCode;

    public ZenvovoSession(String userID, String token, String productCode) {
        mUserID = userID;
        mToken = token;
        mProductCode = productCode;
    }

    public String getmUserID() {
        return mUserID;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmProductCode() {
        return mProductCode;
    }
}
