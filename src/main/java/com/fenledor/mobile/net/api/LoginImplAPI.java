/*
 * Builds signed account requests: login, switch and guest login, phone and username registration,
 * verification codes, password reset and change, phone and ID-card binding, and role data. Each
 * method starts from BaseHasMap.getBaseInfo, using the ZwSDK context except quickLogin, which uses
 * its Activity argument. It adds its fields, puts an MD5 sign with spaces removed last, and posts
 * to its own endpoint through ZwHttpUtil with the caller's callback. No argument is checked
 * locally, so empty or null values go into the map as given.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * 登录/注册
 */

public class LoginImplAPI {

    /**
     * 登录接口
     * @param username
     * @param pwd
     * @param callback
     * @param <T>
     */
    public static <T> void login(String username, String pwd, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", username);
        params.put("password", pwd);
        // The sign comes after every other field so all are in the map passed to Md5Utils.sgin; a
        // field added after this line would not be.
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/login", params, callback);
    }

    /**
     * 切换登录接口
     * @param callback
     * @param <T>
     */
    public static <T> void switchLogin(ZwHttpCallback<T> callback){
        // Sends only the base fields and the sign; this method passes no account data.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/channelfixlogin", params, callback);
    }

    /**
     * 游客登录接口
     * @param mActivity
     * @param callback
     * @param <T>
     */
    public static <T> void quickLogin(Activity mActivity, ZwHttpCallback<T> callback){
        // Uses the given Activity, not the ZwSDK context, for the base fields.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(mActivity);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/randUser", params, callback);
    }

    /**
     * 手机号注册接口
     * @param phone
     * @param code
     * @param type
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void phoneRegister(String phone, String code, String type, String password, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        params.put("code", code);
        // type goes under code_type, the same key getCode uses. forgetPassword and bindingPhone
        // instead fix it to "findpwd" and "bindphone".
        params.put("code_type", type);
        params.put("password", password);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/phoneReg", params, callback);
    }

    /**
     * 获取验证码
     * @param phone
     * @param type
     * @param callback
     * @param <T>
     */
    public static <T> void getCode(String phone,String type,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        params.put("code_type", type);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/sendCode", params, callback);
    }

    /**
     * 账号注册
     * @param username
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void userRegister(String username,String password,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", username);
        params.put("password", password);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/reg", params, callback);
    }

    /**
     * 忘记密码
     * @param phone
     * @param code
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void forgetPassword(String phone, String code, String password, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        params.put("code", code);
        params.put("code_type", "findpwd");
        params.put("password", password);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/phonepwdReset", params, callback);
    }

    /**
     * 修改密码
     * @param username
     * @param oldpwd
     * @param newpwd
     * @param cpwd
     * @param callback
     * @param <T>
     */
    public static <T> void modifyPassword(String username, String oldpwd, String newpwd,String cpwd, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", username);
        // The old password goes under the same "password" key that login uses. The new one and its
        // confirmation are sent separately, and no local check compares them.
        params.put("password", oldpwd);
        params.put("new_password", newpwd);
        params.put("confirm_password", cpwd);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/editpwd", params, callback);
    }

    /**
     * 绑定手机号
     * @param user_id
     * @param phone
     * @param code
     * @param callback
     * @param <T>
     */
    public static <T> void bindingPhone(String user_id,String phone,String code,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("user_id", user_id);
        params.put("phone", phone);
        params.put("code", code);
        params.put("code_type", "bindphone");
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/bindPhone", params, callback);
    }

    /**
     * 绑定身份证
     * @param user_id
     * @param real_name
     * @param idcard
     * @param callback
     * @param <T>
     */
    public static <T> void bindingCard(String user_id, String real_name, String idcard, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("user_id", user_id);
        params.put("real_name", real_name);
        params.put("idcard", idcard);
        params.put("sign", Md5Utils.sgin(params).replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/bindIdcard", params, callback);
    }

    public static <T> void submitExtraData(ZwUserExtraData data, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        // User id and name are read from ZwSDK's current token at call time, and the id becomes a
        // string by concatenation.
        params.put("user_id", ZwSDK.getInstance().getZWToken().getUserID()+"");
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        // The game's data type is sent as logtype, e.g. "createrole" or "levelup" as GDTSDK checks
        // them.
        params.put("logtype", data.getDataType());
        params.put("roleid", data.getRoleID());
        params.put("rolelevel", data.getRoleLevel());
        params.put("rolename", data.getRoleName());
        params.put("serverid", data.getServerID()+"");
        params.put("server_name", data.getServerName());
        // trim also removes leading and trailing control characters such as newlines, which
        // replace(" ", "") alone would leave.
        params.put("sign", Md5Utils.sgin(params).trim().replace(" ", ""));
        ZwHttpUtil.getInstance().post("user/gamelog", params, callback);
    }
}
