package com.fenledor.mobile.base;

/**
 * The base fields every request carries, read from meta-data by ZwPlatform.init and the log calls.
 */
public class ZwBaseInfo {
    public static String gGame_id;
    public static String gGame_pkg;
    public static String gPartner_id;
    public static String gAd_mark;
}
