/*
 * Mutable holder of one pay request: order, item, price, count, currency, extras and role, plus a
 * Bundle that belongs to the object for its whole life. startPay reads the order id, item id and
 * name, amount and count and copies them into that bundle.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * The game's pay request. mBundle carries the keys the charger reads; startPay fills it.
 */
public class ZenvovoPayParams {
    private String mOrderId;
    private String mItemId;
    private String mItemName;
    private String mItemType;
    /**
     * Kept as text; startPay parses it as a float, so it must hold a decimal number.
     */
    private String mItemAmount;
    /**
     * Defaults to 0, which makes startPay's MONEY 0.
     */
    private int mItemCount;
    private String mItemDescription;
    private String mCurrency;
    private String mExtrasParams;
    private ZenvovoRoleInfo mRoleInfo;
    /**
     * Created with the params and never replaced, so getmBundle returns the same live bundle each
     * time.
     */
    private final Bundle mBundle = new Bundle();

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public void setmItemType(String mItemType) {
        this.mItemType = mItemType;
    }

    /** The price of one item, e.g. "6.0". */
    public String getmItemAmount() {
        return mItemAmount;
    }

    public void setmItemAmount(String mItemAmount) {
        this.mItemAmount = mItemAmount;
    }

    public int getmItemCount() {
        return mItemCount;
    }

    public void setmItemCount(int mItemCount) {
        this.mItemCount = mItemCount;
    }

    public void setmItemDescription(String mItemDescription) {
        this.mItemDescription = mItemDescription;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }

    public void setmExtrasParams(String mExtrasParams) {
        this.mExtrasParams = mExtrasParams;
    }

    public ZenvovoRoleInfo getmRoleInfo() {
        return mRoleInfo;
    }

    public void setmRoleInfo(ZenvovoRoleInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }

    public Bundle getmBundle() {
        return mBundle;
    }
}
