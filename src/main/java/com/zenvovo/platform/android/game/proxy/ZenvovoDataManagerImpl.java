/*
 * Turns the game's role events into extra-data records submitted to ZwPlatform. setDatas picks a
 * handler by data type. Each handler reads the same string keys from the ParamsContainer and logs
 * them, then parses the gold balance as an int and the role creation time as a long. On the
 * activity's UI thread it fills a ZwUserExtraData with a type of "createrole", "levelup" or
 * "entergame" and calls submitExtraData. Any failure while reading or parsing is logged, and
 * nothing is submitted for that event.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.platform.ZwPlatform;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager {
    /**
     * Holds the lazily created shared instance returned by getInstance.
     */
    private static ZenvovoDataManagerImpl instance = null;

    /**
     * Creates the instance on the first call, checking again inside the class lock, and returns
     * that same object on later calls.
     */
    public static ZenvovoDataManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoDataManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoDataManagerImpl();
                }
            }
        }
        return instance;
    }

 
    private String TAG = getClass().getSimpleName();

    @Override
    public void setDatas(Activity mContext, ZenvovoDataTypes zenvovoDataTypes, ParamsContainer paramsContainer) {
        //创建角色
        if(ZenvovoDataTypes.DATA_CREATE_ROLE == zenvovoDataTypes){
            createRoleEvent(mContext,paramsContainer);
        }
        //角色等级变化
        else if(ZenvovoDataTypes.DATA_ROLE_LEVELUP == zenvovoDataTypes){
            roleLevelChageEvent(mContext,paramsContainer);
        }
        //登录游戏
        else if(ZenvovoDataTypes.DATA_SERVER_ROLE_INFO == zenvovoDataTypes){
            startGameEvent(mContext,paramsContainer);
        }
    }
    /**
     * Builds and submits a "levelup" record. The party master ID comes from role_gameunion_leder.
     */
    private void roleLevelChageEvent(Activity ctx,ParamsContainer paramsContainer ){
        Log.e(TAG,"进入日志上报-等级变化roleLevelChageEvent");
        // The try only covers reading and parsing on the calling thread. The Runnable below runs
        // later, so exceptions it throws are not caught here.
        try {
            final String serverID =  paramsContainer.getString("serverno");
            Log.i(TAG, "serverno " + serverID);
            final String serverName =  paramsContainer.getString("server_name");
            Log.i(TAG, "server_name " + serverName);
            final String roleID = paramsContainer.getString("role_id");
            Log.i(TAG, "role_id " + roleID);
            final String roleLevel = paramsContainer.getString("role_level");
            Log.i(TAG, "role_level " + roleLevel);
            final String roleCTime = paramsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + roleCTime);
            final String roleName = paramsContainer.getString("role_name");
            Log.i(TAG, "role_name " + roleName);
            final String roleUTime = paramsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + roleUTime);
            final String roleVip = paramsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + roleVip);
            final String role_gameunion_name = paramsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            final String role_recharge_balance = paramsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_recharge_balance);
            final String role_power = paramsContainer.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            final String role_gameunion_id = paramsContainer.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            final String role_gameunion_leder = paramsContainer.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            final String role_gameunion_level = paramsContainer.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);
            // role_gamegold_balance must be a decimal int string such as "1500", and
            // role_creat_time a decimal long. Null, empty or non-numeric text is caught below,
            // and the record is not submitted.
            final int moneyNum = Integer.valueOf(role_recharge_balance);
            final long roleCreateTime = Long.valueOf(roleCTime);
            // runOnUiThread runs the task at once if already on the UI thread, and otherwise posts
            // it. The values are captured as final locals for the anonymous class.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZwUserExtraData extraData = new ZwUserExtraData();
                    extraData.setDataType("levelup");
                    extraData.setServerID(serverID);
                    extraData.setServerName(serverName);
                    extraData.setRoleID(roleID);
                    extraData.setRoleName(roleName);
                    extraData.setRoleLevel(roleLevel);
                    extraData.setMoneyNum(moneyNum); //游戏中金币的数量、
                    extraData.setRoleCreateTime(roleCreateTime);
                    extraData.setVip(roleVip);
                    // Gender is always sent as 0, and the party master name and profession fields
                    // as empty strings. None of them is read from the container.
                    extraData.setRoleGender(0);
                    extraData.setPower(role_power);
                    extraData.setPartyID(role_gameunion_id);
                    extraData.setPartyName(role_gameunion_name);
                    extraData.setPartyMasterID(role_gameunion_leder);
                    extraData.setPartyMasterName("");
                    extraData.setProfessionID("");
                    extraData.setProfessionName("");
                    // Each handler builds a fresh record, so no data carries over between events.
                    ZwPlatform.getInstance().submitExtraData(extraData);
                }
            });
        } catch (Exception e) {
            // Reached for any lookup or number-format failure. The event is dropped with only this
            // log line.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same reading, parsing and threading as the level-up handler, but the record type is
     * "entergame".
     */
    private void startGameEvent(Activity ctx,ParamsContainer paramsContainer ){
        Log.e(TAG,"进入日志上报-进入游戏startGameEvent");
        try {
            final String serverID =  paramsContainer.getString("serverno");
            Log.i(TAG, "serverno " + serverID);
            final String serverName =  paramsContainer.getString("server_name");
            Log.i(TAG, "server_name " + serverName);
            final String roleID = paramsContainer.getString("role_id");
            Log.i(TAG, "role_id " + roleID);
            final String roleLevel = paramsContainer.getString("role_level");
            Log.i(TAG, "role_level " + roleLevel);
            final String roleCTime = paramsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + roleCTime);
            final String roleName = paramsContainer.getString("role_name");
            Log.i(TAG, "role_name " + roleName);
            final String roleUTime = paramsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + roleUTime);
            final String roleVip = paramsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + roleVip);
            final String role_gameunion_name = paramsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            final String role_recharge_balance = paramsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_recharge_balance);
            final String role_power = paramsContainer.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            final String role_gameunion_id = paramsContainer.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            final String role_gameunion_leder = paramsContainer.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            final String role_gameunion_level = paramsContainer.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);
            // Parsed before posting to the UI thread, so a bad balance or creation time stops the
            // submission here, as in the level-up handler.
            final int moneyNum = Integer.valueOf(role_recharge_balance);
            final long roleCreateTime = Long.valueOf(roleCTime);

            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZwUserExtraData extraData = new ZwUserExtraData();
                    // The party master ID is again taken from role_gameunion_leder, matching the
                    // level-up record.
                    extraData.setDataType("entergame");
                    extraData.setServerID(serverID);
                    extraData.setServerName(serverName);
                    extraData.setRoleID(roleID);
                    extraData.setRoleName(roleName);
                    extraData.setRoleLevel(roleLevel);
                    extraData.setMoneyNum(moneyNum); //游戏中金币的数量、
                    extraData.setRoleCreateTime(roleCreateTime);
                    extraData.setVip(roleVip);
                    extraData.setRoleGender(0);
                    extraData.setPower(role_power);
                    extraData.setPartyID(role_gameunion_id);
                    extraData.setPartyName(role_gameunion_name);
                    extraData.setPartyMasterID(role_gameunion_leder);
                    extraData.setPartyMasterName("");
                    extraData.setProfessionID("");
                    extraData.setProfessionName("");
                    ZwPlatform.getInstance().submitExtraData(extraData);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same flow as the other two handlers with type "createrole". The party master ID, however, is
     * sent empty.
     */
    private void createRoleEvent(Activity ctx,ParamsContainer paramsContainer ){
        Log.e(TAG,"进入日志上报-创建角色createRoleEvent");
        try {
            final String serverID =  paramsContainer.getString("serverno");
            Log.i(TAG, "serverno " + serverID);
            final String serverName =  paramsContainer.getString("server_name");
            Log.i(TAG, "server_name " + serverName);
            final String roleID = paramsContainer.getString("role_id");
            Log.i(TAG, "role_id " + roleID);
            final String roleLevel = paramsContainer.getString("role_level");
            Log.i(TAG, "role_level " + roleLevel);
            final String roleCTime = paramsContainer.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + roleCTime);
            final String roleName = paramsContainer.getString("role_name");
            Log.i(TAG, "role_name " + roleName);
            final String roleUTime = paramsContainer.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + roleUTime);
            final String roleVip = paramsContainer.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + roleVip);
            final String role_gameunion_name = paramsContainer.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            final String role_recharge_balance = paramsContainer.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_recharge_balance);
            final String role_power = paramsContainer.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            final String role_gameunion_id = paramsContainer.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            final String role_gameunion_leder = paramsContainer.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            final String role_gameunion_level = paramsContainer.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);
            // A bad balance or creation time also drops role creation. For example, an empty
            // balance string throws NumberFormatException.
            final int moneyNum = Integer.valueOf(role_recharge_balance);
            final long roleCreateTime = Long.valueOf(roleCTime);

            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZwUserExtraData extraData = new ZwUserExtraData();
                    extraData.setDataType("createrole");
                    extraData.setServerID(serverID);
                    extraData.setServerName(serverName);
                    extraData.setRoleID(roleID);
                    extraData.setRoleName(roleName);
                    extraData.setRoleLevel(roleLevel);
                    extraData.setMoneyNum(moneyNum); //游戏中金币的数量、
                    extraData.setRoleCreateTime(roleCreateTime);
                    extraData.setVip(roleVip);
                    extraData.setRoleGender(0);
                    extraData.setPower(role_power);
                    extraData.setPartyID(role_gameunion_id);
                    extraData.setPartyName(role_gameunion_name);
                    // Unlike levelup and entergame, the party master ID is sent empty even though
                    // role_gameunion_leder was read.
                    extraData.setPartyMasterID("");
                    extraData.setPartyMasterName("");
                    extraData.setProfessionID("");
                    extraData.setProfessionName("");
                    ZwPlatform.getInstance().submitExtraData(extraData);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

}
