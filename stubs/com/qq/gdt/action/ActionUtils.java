// Stand-in for the GDT action SDK's event reports (an ad-report service not available here):
// each call is logged and kept in the same list as GDTAction.actions.
package com.qq.gdt.action;

import java.util.List;

public class ActionUtils {

    public static final List<String> actions = GDTAction.actions;

    public static void onLogin(String type, boolean success) {
        GDTAction.record("onLogin", type, success);
    }

    public static void onRegister(String type, boolean success) {
        GDTAction.record("onRegister", type, success);
    }

    public static void onCheckout(String type, String name, String id, int number, boolean isVirtual,
                                  String channel, String currency, boolean success) {
        GDTAction.record("onCheckout", type, name, id, number, isVirtual, channel, currency, success);
    }

    public static void onPurchase(String type, String name, String id, int number, String channel,
                                  String currency, int value, boolean success) {
        GDTAction.record("onPurchase", type, name, id, number, channel, currency, value, success);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.record("onCreateRole", roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.record("onUpdateLevel", level);
    }
}
