/*
 * Shows a rounded white panel, 300dp tall, holding a WebView and a close button, then loads a
 * signed phone-binding page for the role passed in the launching intent. onCreate builds the views
 * (initView) and configures the WebView (setActiveInterface) before it reads the RoleInfo extra,
 * so a missing extra finishes the activity after the default pay_url load has already begun. The
 * request parameters come from KPSuperSDK and KPSuperConstants plus the role fields; sign adds r
 * and sign entries, and HttpRequestModel turns the result into the GET URL. MyWebViewClient sends
 * one URL scheme to an outside app and cancels loads that hit SSL errors.
 */
package com.beltato.dkpplugin.beltato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beltato.dkpplugin.beltato.http.HttpRequestModel;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.utils.MD5Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BindPhoneActivity extends Activity {

    private WebView mWebView;

    private String pay_url="www.baidu.com";

    /**
     * sign picks one of these by random index and sends that index as the r parameter alongside
     * the signature.
     */
    public static final String[] keys={
            "SIGN_KEY_PLACEHOLDER_1",
            "SIGN_KEY_PLACEHOLDER_2",
            "SIGN_KEY_PLACEHOLDER_3",
            "SIGN_KEY_PLACEHOLDER_4"};

    boolean isFirstLoad=false;


    /**
     * Base64 image data that base64ToBitmap decodes into the close button's background.
     */
    public static final String IMG_CLOSE="iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAACvUlEQVR4Xu3b4TUEMRDA8dGBEnSAClABHaCDqAAVmA64DqgAFaADJSjBm305L5fbzc4mM5PknfvCc3fv7v/b7DqJ7MGO3/Z2vB/+Af5HQCTgnLsAgAcAOACANwC4QcTPHqGcc0e+5RQAvn3Lc9iycQo45+iBr1HsDwCc9Ybg46llP+qhFjqwwy0GIJ3zkaPdFUIintJeEJFG+SgAyZxMDPcuEGbiKe0dEWmkjwJcAcBj4nxvGoERT2nXiPg0CkA/dM7RnZe9ITDjV4hIB/nvNvo5oDeE3Piti2Ao0wtCSXwSoIfToTR+FqBlBIl4FkCLCFLxbICWECTjFwG0gCAdvxigJoJGfBZADQSt+GwASwTN+CIACwTt+GIATQSLeBEADQSreDEASQTLeFEACQTreHGAEoQa8SoAOQi14tUAliDQY/1MdDx76+8avmzN5IR3lnyvujLEnFSh918lXnUErI8KAyF1ANWO/PpFVUdAIYJ6vMkIyEQwiTcF8BfGqZWn8DTYWLkpucBxnmtyCvh4WqgcW6uL36fp4osJAPP3fAhhhqAOkBG/hjBBUAUoiDdDUANgxq98abW1SBUAbvx6oZLxYUntdBAHWBq/4HOCCoIoQG58TQQxgNL4WggiAFLxNRCKAaTjrRGKALTiLRGyAbTjrRCyAKziLRAWA1jHayMsAqgVr4nABqgdr4XAAmglXgNhFqC1eGmEJECr8ZIIkwCtx0shTP2vMGcC02zqem52t2Q+YQuglyMfo+QixDtGaJ/QR821urmjnbqfiXCMiLR/aLjFAHN7BZoZ9lMQDISNhhggtWWm+XjmhTG5ZeYOAG5HdLuJZyDcIyJ1jp4CtE5Po+AwQOguPoHwBQCniEgTrNsAwRNpX82wcTLcY1dygar1XL8Xctg4GW6WSgLUerM1Xnf2b4Eab8ryNX8BW7dCX/upY8YAAAAASUVORK5CYII=";

    /**
     * Intent extra key under which BeltatoDkpManager.showBindPhoneView puts the parcelled
     * RoleInfo.
     */
    public static final String PARAM_ROLE="roleinfo";

    private FrameLayout contentView;
    @Override
    public void onBackPressed(){
        // back key is ignored; the page is closed with the close button
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setActiveInterface();
        // When the extra is missing, the activity finishes before any signed request is built.
        RoleInfo roleInfo=getIntent().getParcelableExtra(PARAM_ROLE);
        if(roleInfo==null){
            finish();
            return;
        }
        HttpRequestModel model=new HttpRequestModel();
        // Every entry put here ends up in the signed string, because sign concatenates all values
        // of the map it gets from getNoSignParams.
        HashMap<String, Object> params=new HashMap<>();
        params.put("appid", KPSuperSDK.getKPAppId());
        params.put("channelkey", KPSuperSDK.getNextChannel()+"");
        params.put("devicetype", "android");
        params.put("imei", KPSuperConstants.IMEI);
        params.put("openid", KPSuperConstants.USER_OPENID);//openid
        params.put("tag", KPSuperConstants.TAG);
        params.put("token", KPSuperConstants.USER_TOKEN);
        params.put("roleid", roleInfo.getRoleid());
        params.put("rolename", roleInfo.getRolename());
        params.put("serverid", roleInfo.getServerid());
        params.put("servername", roleInfo.getServername());
        model.setNoSignParams(params);
        // Must run after setNoSignParams, since sign reads the parameters through getNoSignParams
        // and adds r and sign to them.
        sign(model);
        model.setUrl("https://api.example/DeepAuthUserBindPhone/Index");

        // Replaces the pay_url load that setActiveInterface started.
        mWebView.loadUrl(model.doGetUrl());
    }

    /**
     * Turns off overscroll, attaches both client callbacks, enables JavaScript and DOM storage,
     * and disables the cache so each load goes to the network. It then starts loading pay_url if
     * that is non-empty, which the later loadUrl in onCreate supersedes.
     */
    private void setActiveInterface(){
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许js代码
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);


        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        if (!TextUtils.isEmpty(pay_url))

            mWebView.loadUrl(pay_url);
    }

    /**
     * Builds the view tree in code. A FrameLayout with a white rounded background and 8dp top and
     * bottom padding holds the full-size WebView, and an 18dp close button sits in the top-right
     * corner with an 8dp right margin. The content is sized to full width and 300dp height, and
     * the decor view is made transparent with no padding, so only the rounded panel shows.
     */
    private void initView(){
        final Context context=this;
        // Anonymous subclass with no overrides; it must exist before setActiveInterface configures
        // it.
        mWebView=new WebView(context){};
        GradientDrawable drawable=new GradientDrawable();
        // This one 8dp value serves as the corner radius, the vertical padding and the close
        // button's right margin; at density 2.0 it is 16px.
        int padding=dip2px(context, 8.0f);
        drawable.setCornerRadius(padding);
        drawable.setColor(Color.WHITE);

        contentView=new FrameLayout(context);
        contentView.setBackground(drawable);
        contentView.setPadding(0, padding, 0, padding);
        contentView.setBackground(drawable);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity=Gravity.CENTER;
        contentView.addView(mWebView, layoutParams);

        Button btn_close=new Button(context);
        Bitmap bitmap_close=base64ToBitmap(IMG_CLOSE);
        BitmapDrawable drawable_close=new BitmapDrawable(bitmap_close);


        btn_close.setBackground(drawable_close);

        int dp18=dip2px(context, 18);


        FrameLayout.LayoutParams layoutParams_close=new FrameLayout.LayoutParams(dp18, dp18);
        layoutParams_close.gravity=Gravity.RIGHT|Gravity.TOP;
        layoutParams_close.setMargins(0, 0, padding, 0);
        contentView.addView(btn_close ,layoutParams_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only way out of the screen, since onBackPressed does nothing.
                finish();
            }
        });

        FrameLayout.LayoutParams layoutParams1=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(context, 300));

        setContentView(contentView, layoutParams1);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Rounds to the nearest pixel for positive values: 8dp at density 1.5 gives 8*1.5+0.5 = 12.5,
     * which the cast truncates to 12.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        return (int) (dpValue * scale + 0.5);
    }


    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Cancels any load that reports an SSL error instead of proceeding, and decides which URLs
     * leave the WebView.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself; only weixin: links return
            // true.
            boolean ret = false;

            // alipays startApp and intent: links are left to the WebView
            if (!(url.startsWith("alipays")&&url.contains("startApp"))
                    && !url.startsWith("intent:")) {
                // Opened with ACTION_VIEW in whichever app handles the scheme. If no app handles
                // it, the exception is printed and the URL still counts as handled, so the WebView
                // does not try to load it.
                if(url.startsWith("weixin:")){
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        startActivity(intent);        //自己跳转到微信
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ret=true;
                }
                else {  //加载的url是http/https协议
                    // Only parses the URL; both the result and any exception are discarded, so ret
                    // stays false and the WebView loads the URL.
                    try {
                        new URL(url);
                    } catch (Exception e) {
                    }
                }
            }


            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }



    /**
     * Adds r, a random index into keys, then adds sign: the MD5 of every map value concatenated in
     * ascending key order, r included, followed by keys[r]. Keys are sorted by String natural
     * order, so uppercase names sort before lowercase. Values are appended with no separators. For
     * example, with map {b=2, a=1} and r=0, the keys sort as a, b, r and the signed string is
     * "120" + keys[0].
     */
    private void sign(HttpRequestModel kpRequestModel){
        //随机获取默认key
        int randomInt=new Random().nextInt(keys.length);
        //取出所有参数
        Map<String, Object> hashMap=kpRequestModel.getNoSignParams();
        //添加正确的r
        hashMap.put("r", randomInt);
        //参数排序
        List<String> nameList=new ArrayList<String>();
        nameList.addAll(hashMap.keySet());

        Collections.sort(nameList);

        //开始拼接参数获取加密字符串
        StringBuilder builder=new StringBuilder();
        for(String name:nameList){
            builder.append(hashMap.get(name));
        }
        // The secret goes only into the hashed string and is never put in the map.
        builder.append(keys[randomInt]);

        // Added after the string is built, so the signature does not cover itself.
        hashMap.put("sign", MD5Util.MD5(builder.toString()));
    }


}
