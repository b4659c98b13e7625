/*
 * Static entry points that open the two plugin screens. openService packs server and role fields
 * into a Bundle under the "data" extra and starts CustomerServiceActivity. showBindPhoneView wraps
 * role and server values in a RoleInfo and starts BindPhoneActivity with it under
 * BindPhoneActivity.PARAM_ROLE.
 */
package com.beltato.dkpplugin.beltato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyjh.pay.util.LogUtil;
import com.beltato.supersdk.activity.CustomerServiceActivity;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.utils.ToastUtil;

public class BeltatoDkpManager {
    /**
     * Returns true only when a user is logged in and sid, sname, rid and rname are all non-empty;
     * avatar and vip may be empty or null and are passed on as given. In every other case it logs
     * and returns false without starting anything, and the toast for missing fields appears only
     * when the user is logged in.
     */
    public static boolean openService(Activity context, String sid, String sname, String rid, String rname, String avatar, String vip){
        boolean ret=false;
        // Logs only whether each argument is null or empty, never the values themselves.
        Log.i("run openService","params:"+(context==null)+"|"+(TextUtils.isEmpty(sid))+"|"+(TextUtils.isEmpty(sname))+"|"+(TextUtils.isEmpty(rid))+"|"+(TextUtils.isEmpty(rname))+"|"+(TextUtils.isEmpty(avatar))+"|"+(TextUtils.isEmpty(vip)));
        if (KPSuperSDK.isLogin()) {
            if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(sname) && !TextUtils.isEmpty(rid) && !TextUtils.isEmpty(rname)) {
                Intent intent = new Intent(context, CustomerServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("serverid", sid);
                bundle.putString("servername", sname);
                bundle.putString("roleid", rid);
                bundle.putString("rolename", rname);
                bundle.putString("avatar", avatar);
                bundle.putString("viplv", vip);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
                ret=true;
            } else {
                LogUtil.i("参数不能为空");
                ToastUtil.showToast("参数不能为空", context);
            }
        } else {
            com.beltato.supersdk.utils.LogUtil.i("请先登录！");
        }
        return ret;
    }


    /**
     * Does no validation: null or empty values go into the RoleInfo as given, since
     * BindPhoneActivity only checks that the extra itself is present.
     */
    public static void showBindPhoneView(Context context, String rid, String rname, String sid, String sname){
        Intent intent=new Intent(context, BindPhoneActivity.class);
        RoleInfo roleInfo=new RoleInfo();
        roleInfo.setRoleid(rid);
        roleInfo.setRolename(rname);
        roleInfo.setServerid(sid);
        roleInfo.setServername(sname);
        intent.putExtra(BindPhoneActivity.PARAM_ROLE, roleInfo);
        context.startActivity(intent);
    }
}
