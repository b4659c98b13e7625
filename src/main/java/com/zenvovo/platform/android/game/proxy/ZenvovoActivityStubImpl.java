/*
 * Starts ZwPlatform from onCreate and then forwards each host lifecycle event to it, most of them
 * posted via runOnUiThread. onCreate saves the Activity in mContext and asks for the two
 * permissions if any is missing. Only after that does it call initSDK, which registers the single
 * listener that maps ZwPlatform's init, login, logout, exit and pay results onto
 * BaseZenvovoGameSdkProxy. The object is a lazy singleton, and the listener's handlers read
 * mContext when a result arrives, so they use whichever Activity was saved last. Pay success reads
 * its order data back from ZenvovoChargerImpl, so a pay call has to come first.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.RUtils;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.PermissionsUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Routes the game's lifecycle and SDK calls to ZwPlatform, and turns ZwPlatform's numeric result
 * codes into BaseZenvovoGameSdkProxy callbacks.
 */
public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {

    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    /**
     * Both are checked and requested together in onCreate; a refusal reports init failure instead
     * of starting ZwPlatform.
     */
    private String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static boolean isInitSuc = false;
    private static ZenvovoActivityStubImpl instance;

    public static boolean mHaveCallLogin = false;

    /**
     * Creates the instance on the first call, checking again inside the class lock so that two
     * threads arriving together build only one.
     */
    public static ZenvovoActivityStubImpl getInstance() {
        if (ZenvovoActivityStubImpl.instance == null) {
            synchronized (ZenvovoActivityStubImpl.class) {
                if (ZenvovoActivityStubImpl.instance == null) {
                    ZenvovoActivityStubImpl.instance = new ZenvovoActivityStubImpl();
                }
            }
        }
        return ZenvovoActivityStubImpl.instance;
    }

    /**
     * Opens funcellconfig.xml from the app's assets and walks the root's child elements looking
     * for clientKey. Any error, including a missing asset, is printed to stderr and swallowed, so
     * callers get no signal.
     */
    public void readConfig(Activity context)
    {
        try {
            InputStream file = context.getAssets().open("funcellconfig.xml");
            //得到DocumentBuilderFactory对象
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded into their replacement text while parsing.
            factory.setExpandEntityReferences(false);
            //得到具体的解析对象DocumentBuilder
            DocumentBuilder builder = factory.newDocumentBuilder();
            //使用DocumentBuilder对象来加载XML文件
            Document document = builder.parse(file);
            //根据XML的内容，得到根元素
            Element root = document.getDocumentElement();
            // getChildNodes gives only direct children, so clientKey is found just one level below
            // the root, and gameName just one level below clientKey.
            final NodeList items = root.getChildNodes();
            for(int i=0;i<items.getLength();i++)
            {
                // Only elements are read, so whitespace text and comment nodes between tags are
                // skipped.
                if(items.item(i).getNodeType()==Node.ELEMENT_NODE)
                {
                    final Element item = (Element)items.item(i);
                    if(item.getNodeName().equals("clientKey"))
                    {
                        NodeList clientKeyNode = item.getChildNodes();
                        for(int j=0;j<clientKeyNode.getLength();j++) {
                            if(clientKeyNode.item(j).getNodeType()==Node.ELEMENT_NODE)
                            {
                                Element clientKeyitem = (Element) clientKeyNode.item(j);
                                clientKeyitem.getNodeName().equals("gameName");
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Only saves act in mContext; ZwPlatform is started from onCreate, not here.
     */
    @Override
    public void applicationInit(Activity act, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

        mContext = act;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Handlers fetch their callback from BaseZenvovoGameSdkProxy when each result arrives, so
     * whatever callback is registered at that moment receives it.
     */
    private void initSDK() {

        ZwPlatform.getInstance().init(mContext, new ZwInitListener() {
            /**
             * 初始化结果
             *
             * @param code 1初始化成功，2初始化失败
             * @param info 返回数据
             */
            @Override
            public void onInitResult(int code, String info) {

                // Codes other than 1 and 2 fall to default and are dropped, so the game hears
                // nothing for them.
                switch (code) {
                    case 1:
                        Log.d("zwsdk", info);

                        BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(
                                mContext, BaseZenvovoGameSdkProxy.getInstance().GetZenvovoInitCallBack());

                        break;
                    case 2:
                        Log.d("zwsdk", info);

                        // For code 2 with info "timeout", the message is "errorCode:2
                        // errorMsg:timeout".
                        BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(mContext,
                                "errorCode:" + code + " errorMsg:" + info,
                                BaseZenvovoGameSdkProxy.getInstance().GetZenvovoInitCallBack());
                        break;
                    default:

                        break;
                }
            }

            /**
             * 登录结果
             *
             * @param code 4登录成功，5登录失败
             * @param data 成功返回用户信息（token结构体）
             */
            @Override
            public void onLoginResult(int code, ZwToken data) {
                switch (code) {
                    case 4:

                        // String.valueOf turns the user ID into text, which fills both of the
                        // first two string arguments; for example, ID 1234 passes "1234" twice,
                        // then the SDK token.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(mContext,
                                String.valueOf(data.getUserID()),
                                String.valueOf(data.getUserID()),
                                data.getSdkToken(),
                                BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                        break;
                    case 5:
                        Log.e("TAG", "登录失败");
                        // Only the code reaches the message, as "errorCode:5"; data is not read on
                        // this path.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(mContext,
                                "errorCode:" + code,
                                BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                        break;
                    default:
                        break;
                }
            }

            /**
             * 退出账号
             */
            @Override
            public void onLogout() {
                // Logout hands over only the session callback, with no Activity.
                BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(
                        BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
            }

            @Override
            public void onExitSDK(int code, String msg) {
                // The exit dialog is built and shown from the UI thread; code and msg are not
                // read.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //在这里编辑退出时的提示与弹窗
                        int iconRID = RUtils.drawable(mContext, "app_icon");
                        String ensureExit = "您要退出游戏吗？";

                        Dialog mDialog = new AlertDialog.Builder(mContext)
                                .setTitle("退出")
                                .setIcon(iconRID)
                                .setMessage(ensureExit)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Finishing the Activity and then killing this process
                                        // ends the app at once, so no later lifecycle forwarding
                                        // runs.
                                        mContext.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                                    // An AlertDialog button closes the dialog by default, so this
                                    // empty handler just dismisses it.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        //判断是否为空，不为空就显示弹窗，为空就打印log
                        if (mDialog != null) {
                            mDialog.show();
                        } else {
                            Log.e("unity", "!!!!!!!!!!!居然为空");
                        }
                    }
                });
            }

            /**
             * 支付结果
             *
             * @param code 10支付成功 11支付失败
             * @param info 返回数据
             */
            @Override
            public void onPayResult(int code, String info) {
                switch (code) {
                    case 10:
                        Log.d("TAG", "msg: " + info);
                        // Order data comes from the latest pay call stored in ZenvovoChargerImpl,
                        // not from info. GetPayParams is null until pay(Activity, ...) has run.
                        String cpOrder = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
                        String extrasParams = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
                        // sdkOrder is the ORDER_STRING bundle value that ZenvovoChargerImpl also
                        // sent to ZwPlatform as the order ID, not an ID taken from ZwPlatform's
                        // result.
                        String sdkOrder = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
                        // Success calls the pay callback's onSuccess directly, unlike failure,
                        // which goes through BasePayFailure with mContext.
                        BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(cpOrder, sdkOrder, extrasParams);

                        break;
                    case 11:
                        Log.d("TAG", "msg: " + info);

                        // Failure text follows the init format; for example, code 11 with info
                        // "cancel" gives "errorCode:11 errorMsg:cancel".
                        BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(mContext,
                                "errorCode:" + code + " errorMsg:" + info,
                                BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns null for every function name and ignores the Activity and params.
     */
    @Override
    public Object callFunction(Activity activity, String function, Object... params) {
        return null;
    }

    @Override
    public void onActivityResult(final Activity act, final int requestCode, final int resultCode, final Intent data) {
        // runOnUiThread runs the call at once when already on the UI thread and otherwise queues
        // it, so these forwards can reach ZwPlatform after the method returns.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Activity act, final Configuration newConfig) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onConfigurationChanged(newConfig);
            }
        });
    }

    /**
     * Must run before login or pay reach ZwPlatform: it is the only path in this class to initSDK,
     * and it sets mContext, which the listener and onRequestPermissionsResult use.
     */
    @Override
    public void onCreate(final Activity act) {
        mContext = act;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 权限申请
                 */
                if (PermissionsUtils.getInstance().lacksPermissions(act, permissions)) {
                    Log.e("fenledor", "fenledor sdk 进行权限申请");
                    PermissionsUtils.getInstance().requestPermission(act, permissions, new PermissionsUtils.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            Log.d("fenledor", "fenledor sdk passPermissons success");
                            // ZwPlatform.init starts only once PermissionsUtils reports the
                            // permissions passed.
                            initSDK();
                        }

                        @Override
                        public void forbitPermissons() {
                            Log.d("fenledor", "fenledor sdk forbitPermissons fail");
                            // ZwPlatform.init is not called on this path; the failure goes to the
                            // game's init callback with mContext, set just above.
                            BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(mContext,
                                    "fenledor sdk forbitPermissons fail",
                                    BaseZenvovoGameSdkProxy.getInstance().GetZenvovoInitCallBack());
                        }
                    });
                } else {
                    // With all permissions already held, initSDK runs at once inside the same
                    // UI-thread runnable, with no prompt.
                    Log.e("fenledor", "fenledor sdk 权限已全部申请");
                    //去初始化
                    initSDK();
                }
            }
        });

    }

    @Override
    public void onDestroy(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onDestroy(act);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Like onRequestPermissionsResult, this runs on the caller's thread instead of being
        // posted.
        ZwPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onPause(act);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Passes the stored mContext, since no Activity comes in; the parameter permissions hides
        // the field of the same name inside this method.
        ZwPlatform.getInstance().onRequestPermissionResult(mContext,requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onRestart(act);
            }
        });
    }

    @Override
    public void onResume(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onResume(act);
            }
        });
    }

    /**
     * Nothing is saved or forwarded to ZwPlatform.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onStart(act);
            }
        });
    }

    @Override
    public void onStop(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().onStop(act);
            }
        });
    }
}
