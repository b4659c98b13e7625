/*
 * Forwards game SDK events to the GDTAction/ActionUtils reporting library and mirrors each one to
 * the backend through LogAPI. initSDK must run first: it initialises GDTAction from manifest
 * metadata and then installs a ZwSDK listener whose onResult switch maps result codes to report
 * calls. The listener keeps state on the singleton between callbacks: uid is set by a login or
 * register result and reused by the order, pay and role reports. Pay params and extra data are
 * re-read from ZwControlCenter at each event. onResume separately logs an app start, which from
 * API 23 depends on the phone-state permission.
 */
package com.fenledor.mobile.gdt;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKListenerAdapter;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.platform.ZwControlCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通上报
 */

public class GDTSDK {
    public static final String ONRESUME = "onResume";
    private static GDTSDK instance;

    /**
     * User id taken from the msg of the last login (code 4) or register (code 39) result. It stays
     * null until one of those arrives and is passed as is to uploadLog by the other reports.
     */
    private String uid;
    private ZwPayParams params;
    private ZwUserExtraData extraData;

    private static final String LOGIN = "login";
    private static final String REGISTER = "register";
    private static final String PAY = "pay";
    private static final String GET_ORDER = "get_order";
    private static final String CREATE_ROLE = "create_role";
    private static final String LEVEL_UP = "level_up";

    public static GDTSDK getInstance() {
        if (instance == null) {
            instance = new GDTSDK();
        }
        return instance;
    }

    /**
     * Reads the action set id and secret key from manifest metadata, initialises GDTAction with
     * them, then registers the listener. Each call registers a new listener object.
     */
    public void initSDK(Context activity){
        String actionSetID = ZwSDKTools.getMetaData(activity,"GDT_ACTION_ID");
        String appSecretKey = ZwSDKTools.getMetaData(activity,"GDT_SECRET_KEY");
        Log.d("fenledor","actionSetID: " + actionSetID);
        GDTAction.init(activity,actionSetID,appSecretKey);
        init();
    }


    private void init() {
        Log.d("fenledor","GDT init");
        // Reports happen only for results ZwSDK delivers to this listener after it is set, and
        // codes not in the switch are ignored.
        ZwSDK.getInstance().setSDKListener(new ZwSDKListenerAdapter() {
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case 4: // 登录成功
                        Log.d("fenledor","GDT login success");
                        ActionUtils.onLogin(LOGIN,true);
                        uid = msg;
                        uploadLog(ZwSDK.getInstance().getContext(), LOGIN,"GDT login success",uid);
                        Log.d("fenledor","GDT login report success");
                        break;

                    case 39: // 注册成功
                        Log.d("fenledor","GDT register success");
                        ActionUtils.onRegister(REGISTER,true);
                        uid = msg;
                        uploadLog(ZwSDK.getInstance().getContext(), REGISTER,"GDT register success",uid);
                        Log.d("fenledor","GDT register report success");
                        break;

                    case 41: // 请求订单成功
                        Log.d("fenledor","GDT get order success");
                        // Params are fetched from ZwControlCenter at the moment of the event
                        // rather than passed in, and kept in the field.
                        params = ZwControlCenter.getInstance().getPayParams();
                        // The amount is price*10, cast to int after multiplying: 6.5 is reported as 65.
                        ActionUtils.onCheckout(params.getProductDesc(),params.getProductName(),
                                params.getProductId(),(int)(params.getPrice()*10),false,params.getProductName(),"CNY",true);
                        uploadLog(ZwSDK.getInstance().getContext(), GET_ORDER,encodeLogResult(params), uid);
                        Log.d("fenledor","GDT get order report success");
                        break;

                    case 10: // 支付成功
                        Log.d("fenledor","GDT pay success");
                        // Unlike the order case, the result msg is also passed into the purchase
                        // report as its fifth argument.
                        params = ZwControlCenter.getInstance().getPayParams();
                        // The amount is price*10 and the second amount is price*100, each cast to
                        // int after multiplying, so price 6.5 gives 65 and 650.
                        ActionUtils.onPurchase(params.getProductDesc(),params.getProductName(),
                                params.getProductId(),(int)(params.getPrice()*10),msg,
                                "CNY",(int)(params.getPrice()*100),true);
                        uploadLog(ZwSDK.getInstance().getContext(), PAY,encodeLogResult(params), uid);
                        Log.d("fenledor","GDT pay report success");
                        break;

                    case 42:
                        Log.d("fenledor","GDT extra data success");
                        // The data type picks the report: "createrole" gives a create-role event
                        // and "levelup" a level-up event. Any other type is only logged locally.
                        extraData = ZwControlCenter.getInstance().getUserExtraData();
                        if(extraData.getDataType().equals("createrole")){
                            ActionUtils.onCreateRole(extraData.getRoleName());
                            uploadLog(ZwSDK.getInstance().getContext(), CREATE_ROLE,"GDT create success", uid);
                        }else if(extraData.getDataType().equals("levelup")){
                            // The role level is a string parsed as a decimal int, so a non-numeric
                            // level throws NumberFormatException inside the listener.
                            ActionUtils.onUpdateLevel(Integer.parseInt(extraData.getRoleLevel()));
                            uploadLog(ZwSDK.getInstance().getContext(), LEVEL_UP,"GDT level success", uid);
                        }
                        Log.d("fenledor","GDT extra data report success");
                        break;
                }
            }
        });
    }

    /**
     * Posts one backend entry via LogAPI. Both callbacks are empty, so success and failure are
     * dropped and the caller gets no result.
     */
    public void uploadLog(Context context, String type, String data, String uid) {
        LogAPI.log(context, data, type, uid, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Builds the JSON for order and pay uploads. number and price are the tenfold and hundredfold
     * price without the int cast, so they keep any fraction the ActionUtils amounts drop. If put
     * throws, the trace is printed and the keys added so far are returned.
     */
    private String encodeLogResult(ZwPayParams params){
        JSONObject ext = new JSONObject();
        try {
            ext.put("type", params.getProductDesc());
            ext.put("name", params.getProductName());
            ext.put("id", params.getProductId());
            ext.put("number", (params.getPrice()*10));
            ext.put("order", params.getOrderID());
            ext.put("price", (params.getPrice()*100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    public void onResume(Activity activity) {
        reportAppStart(activity);
    }

    private void reportAppStart(Activity activity) {
        // From API 23, START_APP is logged only when READ_PHONE_STATE is already granted; below 23
        // it is logged unconditionally.
        if (Build.VERSION.SDK_INT>=23) {
            // android 6.0 以上需要获取READ_PHONE_STATE权限
            checkAndRequestPermission(activity);
        } else{
            GDTAction.logAction("START_APP");
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private void checkAndRequestPermission(Activity activity) {
        // Only READ_PHONE_STATE is checked, so the list ends with zero or one entry. Nothing is
        // requested: when the list is non-empty the method returns without logging.
        List<String> lackedPermission = new ArrayList<>();
        if (!(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (lackedPermission.size() == 0) {
            GDTAction.logAction("START_APP");
        }
    }

}
