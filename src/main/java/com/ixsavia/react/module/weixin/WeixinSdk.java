/*
 * Wraps the WeChat OpenSDK behind one lazily created instance, so init must run before any share,
 * launch or version-check call, since those all read the IWXAPI handle through getIwxapi. Each
 * share method builds a media object, wraps it in a WXMediaMessage with title, description and
 * thumbnail bytes, and sends a SendMessageToWX.Req to a scene. Thumbnails come from getThumbData,
 * which downloads an http address or looks up a drawable by name, then scales and encodes the
 * bitmap through Util.bmpToByteArray. Image sharing passes the local path through getFilePath,
 * which returns a granted FileProvider content uri only when both the WeChat and Android version
 * checks pass.
 */
package com.ixsavia.react.module.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixsavia.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WeixinSdk {

    /**
     * Null until init runs; every sender dereferences it through getIwxapi.
     */
    private IWXAPI iwxapi;

    /**
     * Created on the first getWeixinSdk call; later calls return the same object.
     */
    private static WeixinSdk weixinSdk;

    public static WeixinSdk getWeixinSdk() {
        if (weixinSdk == null) {
            weixinSdk = new WeixinSdk();
        }
        return weixinSdk;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * 初始化参数
     * @param appId 微信应用id
     */
    public void init(Context context, String appId) {
        try {
            // The third argument asks the SDK to check the app signature.
            iwxapi = WXAPIFactory.createWXAPI(context, appId, true);
            iwxapi.registerApp(appId);
            // The anonymous receiver repeats registerApp each time this action is broadcast, using
            // whatever handle the field holds at that moment.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 将该app注册到微信
                    iwxapi.registerApp(appId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        } catch (Exception e) {
            // Failures are only printed, so iwxapi may stay null or unregistered.
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // For type "text" at millis 12345 the id is "text12345"; a null type yields just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享文本到微信好友 朋友圈 收藏
     *
     * @param shareContent 分享的文本
     * @param flag         WXSceneSession   // 微信好友
     *                     WXSceneTimeline  // 微信朋友圈
     *                     WXSceneFavorite  // 微信收藏
     */
    public void shareText(String shareContent, int flag) {
        try {
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = shareContent;
            WXMediaMessage mediaMessage = new WXMediaMessage(wxTextObject);
            // The description repeats the shared text.
            mediaMessage.description = shareContent;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = mediaMessage;
            req.scene = flag;
            getIwxapi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareWebPage(Context context, String websiteUrl, String title, String description, String thumbUri, int flag) {
        try {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = websiteUrl;
            WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);
            mediaMessage.title = title;
            mediaMessage.description = description;
            // A 100-pixel square thumbnail; an IOException from a malformed address is caught
            // below, and then nothing is sent.
            mediaMessage.thumbData = getThumbData(context, thumbUri, 100, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed id, unlike the timestamped ids of the other senders.
            req.transaction = "webpage";
            req.message = mediaMessage;
            req.scene = flag;
            getIwxapi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareImage(Context context, String imagePath, int flag) {
        WXImageObject wxImageObject = new WXImageObject();
        // The message gets the converted path, while the thumbnail below decodes the raw
        // imagePath.
        wxImageObject.setImagePath(getFilePath(context, imagePath));
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxImageObject;
        // 用BitmapFactory工厂类从本地文件中解析出一个Bitmap对象
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        // Scales to 150x150 whatever the aspect ratio; the full bitmap is recycled straight away,
        // since only the thumbnail is kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Constant.THUMB_SIZE, Constant.THUMB_SIZE, true);
        bmp.recycle();
        // 设置缩略图
        mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
        req.message = mediaMessage;
        req.scene = flag;
        getIwxapi().sendReq(req);
    }

    /**
     * 小程序分享
     *
     * @param webpageUrl      网页url
     * @param miniprogramType 小程序环境
     * @param userName        小程序原始id
     * @param path            小程序页面页面路径
     * @param title           小程序消息title
     * @param description     小程序消息desc
     * @param thumbUri        小程序消息封面图
     * @throws IOException 封面图地址无效时抛出
     */
    public void shareMiniApp(Context context, String webpageUrl, int miniprogramType, String userName, String path, String title, String description, String thumbUri) throws IOException {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        object.miniprogramType = miniprogramType; // 正式版:0，测试版:1，体验版:2
        object.userName = userName;     // 小程序原始id
        object.path = path; // 小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

        WXMediaMessage wxMediaMessage = new WXMediaMessage(object);
        wxMediaMessage.title = title;                   // 小程序消息title
        wxMediaMessage.description = description;       // 小程序消息desc
        // A 200-pixel cover; unlike shareWebPage, an IOException here reaches the caller.
        wxMediaMessage.thumbData = getThumbData(context, thumbUri, 200, true); // 小程序消息封面图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");  // transaction字段用于唯一标识一个请求
        req.message = wxMediaMessage;
        // The scene is fixed to a chat session, since there is no flag parameter.
        req.scene = SendMessageToWX.Req.WXSceneSession;     // 发送到会话
        getIwxapi().sendReq(req);
    }

    /**
     * 获取缩略图
     *
     * @param thumbUri     网络图片地址或drawable资源名
     * @param thumbSize    缩放后的边长
     * @param isBitmapSize 是否缩放到thumbSize
     * @return 缩略图字节数据，网络图片读取失败时为空数组
     * @throws IOException 网络图片地址无效时抛出
     */
    public byte[] getThumbData(Context context, String thumbUri, int thumbSize, boolean isBitmapSize) throws IOException {
        Bitmap bitmap;
        // 网络图片
        if (!TextUtils.isEmpty(thumbUri) && thumbUri.startsWith("http")) {
            URL url = new URL(thumbUri);
            // The stream closes automatically, and a connection failure returns an empty array; a
            // malformed address throws from the URL constructor above, outside this try.
            try (InputStream in = url.openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }catch (Exception e){
                return new byte[]{};
            }
        }
        // 本地资源drawable，找不到时使用应用图标
        else {
            int resId = context.getResources().getIdentifier(thumbUri, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so the launcher icon is used
            // and scaling is turned off, keeping the icon at its own size.
            if (resId == 0) {
                resId = R.mipmap.ic_launcher;
                isBitmapSize = false;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }

        Bitmap bmp;
        // For example, a 640x480 download with thumbSize 100 becomes 100x100, and the original is
        // recycled.
        if (isBitmapSize) {
            bmp = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
            bitmap.recycle();
        } else {
            bmp = Bitmap.createBitmap(bitmap);
        }
        return Util.bmpToByteArray(bmp, true);
    }

    /**
     * 微信版本和系统版本都支持时，把本地文件转换为FileProvider的content uri并授权微信读取，否则返回原路径
     *
     * @param context   上下文
     * @param imagePath 本地文件路径
     * @return 可供微信读取的文件地址
     */
    public String getFilePath(Context context, String imagePath) {
        // Either check failing returns the path unchanged; checkVersionValid reads iwxapi, so init
        // must have run.
        if (!checkVersionValid() || !checkAndroidNotBelowN()) {
            return imagePath;
        }

        File file = new File(imagePath);
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared with that authority; getUriForFile throws IllegalArgumentException for files
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // 授予微信读取该uri的权限
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The caller gets the content uri as a string, not a file path.
        return uri.toString();
    }

    /**
     * 打开原生小程序
     *
     * @param usedId          小程序原始id
     * @param path            拉起小程序页面的可带参路径，不填默认拉起小程序首页
     * @param miniprogramType 小程序类型，默认正式版：0 ,测试版:1，体验版:2
     */
    public void launchMiniProgram(String usedId, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = usedId; // 填小程序原始id
        req.path = path;       // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        // No scene or transaction is set; the request carries only the id, path and type.
        getIwxapi().sendReq(req);
    }

    // 检查微信版本是否支持
    public boolean checkVersionValid() {
        // Compares the API level reported by the installed WeChat app with a fixed threshold;
        // getFilePath uses the result to choose the content-uri route.
        if (getIwxapi().getWXAppSupportAPI() >= 654314752) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前版本大于等于Android 7.0 API 24
     */
    public boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }
        return false;
    }

}
