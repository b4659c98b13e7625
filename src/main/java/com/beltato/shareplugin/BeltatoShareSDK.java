/*
 * Shares to QQ through the Tencent SDK and to WeChat through its open SDK. initTencent and
 * iniWeChar create each handle on first use, reading the config asset only when the matching app
 * id is still empty. Share methods store the caller's callback and build a Bundle or a
 * WXMediaMessage. QQ requests are posted to the main handler, while WeChat requests are sent on
 * the calling thread or, for downloaded images, from the main handler. QQ results come back
 * through onActivityResult into qqShareListener and WeChat results through handleIntent. Both
 * reach the caller via getShareCallback, which falls back to a no-op callback. onShare's image
 * path first downloads the URL on a network thread and only then shares.
 */
package com.beltato.shareplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.beltato.shareplugin.ShareCallback.IShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point for QQ and WeChat sharing. SDK instances are created lazily from app ids read
 * from the asset "beltato_share_config.json". shareCallback always holds the callback from the most
 * recent share call.
 */
public class BeltatoShareSDK {

    private static final String TAG = "BeltatoShareSDK";
    private static Tencent mTencent;
    private static IWXAPI api;
    private static String qqAppid;
    private static String wxAppID;
    private static IShareCallback shareCallback;

    public static long timestamp = -1;

    /**
     * Prefix plus current milliseconds: with a clock reading of 12345, "img" yields "img12345",
     * and a null type yields "12345".
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    /**
     * mTencent is checked when the runnable runs, not when posted; if it is null, nothing is sent
     * and no callback fires.
     */
    private static void doPublishToQzone(final Bundle params, final Activity activity) {
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (mTencent != null) {
                    mTencent.publishToQzone(activity, params, qqShareListener);
                }
            }
        });
    }

    private static void doShareToQQ(final Bundle params, final Activity activity) {
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }

    private static void doShareToQzone(final Bundle params, final Activity activity) {
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(activity, params, qqShareListener);
                }
            }
        });
    }

    @Deprecated
    public static void downloadImage(final String imageUrl, final IDownImage downImage) {
        Log.i(TAG, imageUrl);
        ThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    InputStream in = url.openStream();
                    // decodeStream gives null when the content is not a decodable image, and that
                    // null is passed on unchanged.
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    downImage.getImageBitmap(bmp);
                    in = url.openStream();
                    File file = new File(Environment.getExternalStorageDirectory() + "/KPSuperSDK/cache/tmp/");
                    // The cache folder is emptied before each download, so only the latest
                    // downloaded file stays on disk.
                    Utils.delAllFile(file.getAbsolutePath());
                    file.mkdirs();
                    file = new File(file.getPath() + "/" + Utils.getRandomString(20));
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    int data = in.read();
                    while (data != -1) {

                        fileOutputStream.write(data);
                        data = in.read();
                    }
                    fileOutputStream.close();
                    in.close();
                    downImage.getImage(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    getShareCallback().onError();
                }
            }
        });
    }

    public static IShareCallback getShareCallback() {
        // Callers never get null: with no stored callback, a fresh no-op instance is returned, so
        // listeners can fire results unconditionally.
        return ((BeltatoShareSDK.shareCallback == null) ? new IShareCallback() {
            public void onCancel() {
            }

            public void onComplete() {
            }

            public void onError() {
            }
        } : BeltatoShareSDK.shareCallback);
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        // Intents are ignored until WeChat is initialised and some share call has stored a
        // callback; SDK exceptions are only printed.
        if (api != null && shareCallback != null) {
            try {
                api.handleIntent(intent, iwxapiEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean iniWeChar(Context context) {
        if (api == null) {
            // The config is read only when wxAppID is empty; a failed read returns false and
            // leaves api null. Otherwise the handle is created and registered once.
            if (TextUtils.isEmpty(wxAppID) && !readConfig(context)) {
                return false;
            } else {
                // The third argument asks the WeChat SDK to check app signatures.
                BeltatoShareSDK.api = WXAPIFactory.createWXAPI(context, wxAppID, true);
                api.registerApp(wxAppID);
            }
        }
        return true;
    }

    private static boolean initTencent(Context context) {
        if (mTencent == null) {
            // Same lazy pattern as WeChat, but keyed on the QQ id; a successful readConfig fills
            // both ids at once.
            if (TextUtils.isEmpty(qqAppid) && !readConfig(context)) {
                return false;
            } else {
                BeltatoShareSDK.mTencent = Tencent.createInstance(qqAppid, context);
            }
        }
        return true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity forwards its results here; they are dropped until QQ is initialised
        // and a callback is stored.
        if (mTencent != null && shareCallback != null) {
            try {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The callback is stored before dispatch, even for unknown ids. Ids 1 and 2 go to QQ with
     * cflag 2 and 1. Ids 3 and 4 go to WeChat with scene 0 and 1. Any other id stores the callback
     * and does nothing.
     */
    public static void onShare(final Activity activity, String imageUrl, int id, IShareCallback callBack) {
        String url = Utils.urlEncode(imageUrl);
        BeltatoShareSDK.shareCallback = callBack;
        switch (id) {
            case 1:
                shareImage2QQ(activity, url, 2);
                break;
            case 2:
                shareImage2QQ(activity, url, 1);
                break;
            case 3:
                shareImage2Wechar(activity, url, 0);
                break;
            case 4:
                shareImage2Wechar(activity, url, 1);
                break;

            default:
                break;
        }
    }

    /**
     * Every QQ result goes to whichever callback was stored last; the response and error details
     * are discarded.
     */
    static IUiListener qqShareListener = new IUiListener() {
        public void onCancel() {
            BeltatoShareSDK.getShareCallback().onCancel();
        }

        public void onComplete(Object response) {
            BeltatoShareSDK.getShareCallback().onComplete();
        }

        public void onError(UiError e) {
            BeltatoShareSDK.getShareCallback().onError();
        }
    };

    /**
     * The asset must hold both "qqappid" and "wxappid". If only "wxappid" is missing, qqAppid is
     * already set when JSONException makes this return false.
     */
    private static boolean readConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("beltato_share_config.json");
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            in.close();
            String result = new String(buffer, "UTF-8");
            JSONObject root = new JSONObject(result);

            qqAppid = root.getString("qqappid");
            wxAppID = root.getString("wxappid");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public static void share2QQ(Activity activity, int reqType, int cflag, String title, String summary,
                                String targetUrl, String imageUrl, String audioUrl, String appName, IShareCallback callBack) {
        // The callback is stored only after initTencent succeeds; if the config cannot be read,
        // the call does nothing and no result is reported.
        if (initTencent(activity)) {
            BeltatoShareSDK.shareCallback = callBack;
            final Bundle params = new Bundle();

            // reqType 5 sends only a local image path plus appName, req_type and cflag; other
            // types carry title, link, summary and a remote image URL, and type 2 adds audio_url.
            if (reqType != 5) {
                params.putString("title", title);
                params.putString("targetUrl", targetUrl);
                params.putString("summary", summary);
            }
            if (reqType == 5) {
                params.putString("imageLocalUrl", imageUrl);
            } else {
                params.putString("imageUrl", imageUrl);
            }


            if (reqType == 2) {
                params.putString("audio_url", audioUrl);
            }

            params.putString("appName", appName);
            params.putInt("req_type", reqType);
            params.putInt("cflag", cflag);
            doShareToQQ(params, activity);
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @Deprecated
    public static void share2Qzone(Activity activity, int reqType, String title, String summary, String targetUrl,
                                   ArrayList<String> imageUrls, String audioUrl, String hulianExtraScene, String hulianCallBack) {
        // No callback is stored here, so Qzone results go to whatever callback an earlier share
        // left behind.
        if (initTencent(activity)) {
            final Bundle params = new Bundle();
            params.putInt("req_type", reqType);
            params.putString("summary", summary);
            switch (reqType) {
                case 1:
                    params.putString("title", title);
                    params.putString("targetUrl", targetUrl);
                    params.putStringArrayList("imageUrl", imageUrls);
                    break;
                case 4:
                    params.putString("audio_url", audioUrl);
                    break;
                case 3:
                    params.putStringArrayList("imageUrl", imageUrls);
                    break;
            }

            Bundle extMap = new Bundle();
            extMap.putString("hulian_extra_scene", hulianExtraScene);
            extMap.putString("hulian_call_back", hulianCallBack);
            params.putBundle("extMap", extMap);

            // Only reqType 1 (title, link, image list) uses shareToQzone. Every other type goes to
            // publishToQzone, with audio for 4, images for 3, and just summary and extMap
            // otherwise.
            if (reqType == 1) {
                doShareToQzone(params, activity);
            } else {
                doPublishToQzone(params, activity);
            }
        }

    }

    @SuppressWarnings("unused")
    public static void share2Wechar(final Activity activity, int type, int scene, String text, String title, String description,
                                    final Bitmap bitmap, String musicUrl, String videoUrl, String webpageUrl, IShareCallback callBack) {
        // Types 1 to 4 need a non-null bitmap, which is scaled to a 150x150 thumbnail and then
        // recycled, so the caller cannot draw it afterwards; type 0 never touches it.
        if (iniWeChar(activity)) {
            BeltatoShareSDK.shareCallback = callBack;
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            switch (type) {
                case 0:
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = text;
                    msg.mediaObject = textObject;
                    msg.description = description;
                    req.transaction = buildTransaction("text");
                    break;
                case 1:
                    WXImageObject imageObject = new WXImageObject(bitmap);
                    msg.mediaObject = imageObject;
                    Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = Utils.bmpToByteArray(thumbImage, true);
                    msg.title = title;
                    req.transaction = buildTransaction("img");
                    bitmap.recycle();
                    break;
                case 2:
                    WXMusicObject musicObject = new WXMusicObject();
                    musicObject.musicUrl = musicUrl;
                    msg.mediaObject = musicObject;
                    msg.description = description;
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = Utils.bmpToByteArray(thumbBitmap, true);
                    msg.title = title;
                    req.transaction = buildTransaction("music");
                    bitmap.recycle();
                    break;
                case 3:
                    WXVideoObject videoObject = new WXVideoObject();
                    videoObject.videoUrl = videoUrl;
                    msg.mediaObject = videoObject;
                    msg.title = title;
                    msg.description = description;
                    Bitmap thumbBitmap2 = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = Utils.bmpToByteArray(thumbBitmap2, true);
                    req.transaction = buildTransaction("video");
                    bitmap.recycle();
                    break;
                case 4:
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = webpageUrl;
                    msg.mediaObject = webpageObject;
                    msg.title = title;
                    msg.description = description;
                    Bitmap thumbBitmap3 = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = Utils.bmpToByteArray(thumbBitmap3, true);
                    req.transaction = buildTransaction("webpage");
                    bitmap.recycle();
                    break;

            }
            req.message = msg;
            req.scene = scene;
            // Unlike the QQ paths, the request is sent on the calling thread, and the result
            // arrives later through handleIntent.
            api.sendReq(req);
        }
    }

    /**
     * isQzone is passed straight through as cflag. Only the saved file path is used, so the share
     * starts after the whole download has been written to disk.
     */
    private static void shareImage2QQ(final Activity activity, String imageUrl, final int isQzone) {
        if (initTencent(activity)) {
            downloadImage(imageUrl, new IDownImage() {
                public void getImage(String imagePath) {
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 5);
                    params.putString("imageLocalUrl", imagePath);
                    params.putInt("cflag", isQzone);

                    doShareToQQ(params, activity);


                }

                public void getImageBitmap(Bitmap bitmap) {

                }
            });
        }
    }

    /**
     * Only the decoded bitmap is used, so this path never waits for the file copy that follows in
     * downloadImage.
     */
    private static void shareImage2Wechar(final Activity activity, String imageUrl, final int scene) {
        if (iniWeChar(activity)) {
            downloadImage(imageUrl, new IDownImage() {
                public void getImage(String imagePath) {
                }

                // The bitmap arrives on the network thread, so the message is built and sent on
                // the main handler. It is recycled only after the image object and thumbnail are
                // made from it. Content that decodes to no image ends the share with onError.
                public void getImageBitmap(final Bitmap bitmap) {
                    ThreadManager.getMainHandler().post(new Runnable() {
                        public void run() {
                            if (bitmap == null) {
                                getShareCallback().onError();
                                return;
                            }
                            WXImageObject imageObject = new WXImageObject(bitmap);
                            WXMediaMessage msg = new WXMediaMessage();

                            msg.mediaObject = imageObject;
                            Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            msg.thumbData = Utils.bmpToByteArray(thumbImage, true);
                            msg.title = "test";

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            req.scene = scene;
                            bitmap.recycle();
                            api.sendReq(req);
                        }
                    });

                }
            });
        }
    }
}
