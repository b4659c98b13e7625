/*
 * Shows a payment page in a WebView and hands payment-app links to external apps. onCreate reads
 * the URL from the "pay_url" extra and notes whether WeChat and Alipay are installed. initWebView
 * then enables JavaScript and DOM storage, loads the page, registers the androidPayJS bridge and
 * installs a WebViewClient. The activity closes after handing a payment link on, on the alipayWap
 * return page, or when page script calls handlerInfo.
 */
package com.fenledor.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.HashMap;
import java.util.Map;

public class ZwWebPay2Activity extends Activity {

	private WebView mWebView;
	private final String PAY_URL = "pay_url";

	// webview 加载的地址
	private String mPath;
	/**
	 * Both flags are set once in onCreate and are not rechecked while the page is open.
	 */
	private boolean isWinxin;
	private boolean isAliPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ZwUtils.addRInfo("layout", "fenledor_activity_web"));
		mPath = getIntent().getStringExtra(PAY_URL);
		Log.d("fenledor", "url: " + mPath);
		isWinxin = ZwUtils.isWxInstall(this);
		isAliPay = ZwUtils.checkAliPayInstalled(this);
		initWebView();
	}

	private void initWebView() {
		mWebView = findViewById(ZwUtils.addRInfo("id", "fenledor_wb_pay"));
		// 支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setDomStorageEnabled(true);
		// 加载需要显示的网页
		mWebView.loadUrl(mPath);
		// 支付完成后的回调
		mWebView.addJavascriptInterface(new PayJavaScriptInterface(),
				"androidPayJS");

		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TAG", "url: " + url);
				// Without WeChat the page still closes, after a toast.
				if (url.startsWith("weixin:")) {// 微信支付
					// 关闭页面，直接调起微信付款
					if (isWinxin) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
						finish();
					} else {
						ToastUtil.showShort(ZwWebPay2Activity.this, "请安装微信后再尝试支付");
						finish();
					}
				} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {// 支付宝支付
					// The intent is launched even when Alipay was not detected; in that case the
					// page stays open. A failed launch is only printed.
					try {
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(url)));
						if (isAliPay) {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("upwrp://")) {//银联支付
					// If no app takes the UnionPay link, returning false lets the WebView load the
					// URL itself.
					try {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(url));
						startActivity(intent);
						finish();
					} catch (Exception e) {
						return false;
					}
				} else {
					// 加载的链接地址
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "http://merchant.example");
					// Every other URL is reloaded here with an added Referer header.
					view.loadUrl(url, extraHeaders);
				}

				// Tells the WebView the URL was handled, in every branch except a failed UnionPay
				// launch.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("TAG", "onPageFinished: " + url);
				// Reaching the Alipay WAP return page ends the activity.
				if (url.contains("PayReturn/alipayWap")) {
					finish();
				}

			}
		});
	}

	/**
	 * Page script calls androidPayJS.handlerInfo() to close the page. The result is only logged.
	 */
	class PayJavaScriptInterface {
		/**
		 * 调取此方法关闭页面
		 * 
		 * @param result
		 */
		@JavascriptInterface
		public void handlerInfo(String result) {
			// The result string is logged only; the page closes whatever it contains.
			Log.i("PayJavaScriptInterface:", " handlerInfo:" + result);
			finish();
		}
	}

}
