/*
 * Checks how WeixinSdk builds its share and mini-program requests when the messaging app is not
 * installed. Before each test, reflection swaps the SDK's iwxapi field for a dynamic proxy. The
 * proxy forwards calls to the real instance, records every sendReq argument with its return value,
 * and can replace what getWXAppSupportAPI reports. A 300 by 200 PNG written to the cache directory
 * is the image to share, and thumbnails are checked by decoding their bytes and reading their
 * size.
 */
package com.ixsavia.react.module.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeixinSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WeixinSdk sdk = WeixinSdk.getWeixinSdk();
    /** Each request sent, with the SDK's answer. */
    private final List<Object> sent = new ArrayList<>();
    /**
     * Stays -1 to pass the real answer through; any value of zero or more is reported by
     * getWXAppSupportAPI instead.
     */
    private int reportedSupportApi = -1;
    private File image;

    @Before
    public void initAndWatchTheSdk() throws Exception {
        sdk.init(context, "wx-app");
        IWXAPI real = sdk.getIwxapi();
        IWXAPI watched = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getWXAppSupportAPI") && reportedSupportApi >= 0) {
                        return reportedSupportApi;
                    }
                    // Every other call goes to the real IWXAPI, so the requests pass through its
                    // own handling.
                    Object answer = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) {
                        // Request and answer are stored as a pair, so even indexes hold requests
                        // and odd indexes hold the returned flags.
                        sent.add(args[0]);
                        sent.add(answer);
                    }
                    return answer;
                });
        Field field = WeixinSdk.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        field.set(sdk, watched);

        image = new File(context.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The picture is 300 by 200 at quality 100; the share test compares thumbnail sizes
            // against these dimensions.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void sharesAndLaunchBuildTheirRequestsForTheSdkWhichHasNoWeChat() throws Exception {
        assertFalse(sdk.getIwxapi().isWXAppInstalled());
        sdk.shareText("hello", SendMessageToWX.Req.WXSceneSession);
        sdk.shareWebPage(context, "https://example.com/a", "Title", "Desc", "share_thumb",
                SendMessageToWX.Req.WXSceneTimeline);
        sdk.shareImage(context, image.getPath(), SendMessageToWX.Req.WXSceneSession);
        sdk.shareMiniApp(context, "https://example.com/m", 0, "gh_mini", "pages/index", "Mini", "About",
                "share_thumb");
        sdk.launchMiniProgram("gh_mini", "pages/index", 2);

        // Five calls each leave a request and its answer, giving ten entries, and every answer is
        // false because the app is absent.
        assertEquals(10, sent.size());
        for (int i = 1; i < sent.size(); i += 2) {
            assertEquals(false, sent.get(i));
        }
        SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(0);
        assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
        assertTrue(text.transaction.startsWith("text"));
        SendMessageToWX.Req page = (SendMessageToWX.Req) sent.get(2);
        assertEquals("https://example.com/a", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        // The web page thumbnail made from the share_thumb drawable decodes to 100 pixels wide.
        assertEquals(100, decode(page.message.thumbData).getWidth());
        SendMessageToWX.Req picture = (SendMessageToWX.Req) sent.get(4);
        assertEquals(image.getPath(), ((WXImageObject) picture.message.mediaObject).imagePath);
        // The image thumbnail is made from the shared file and must come out Constant.THUMB_SIZE
        // pixels high.
        assertEquals(Constant.THUMB_SIZE, decode(picture.message.thumbData).getHeight());
        SendMessageToWX.Req mini = (SendMessageToWX.Req) sent.get(6);
        assertEquals("gh_mini", ((WXMiniProgramObject) mini.message.mediaObject).userName);
        assertEquals(200, decode(mini.message.thumbData).getWidth());
        WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) sent.get(8);
        assertEquals("pages/index", launch.path);
        assertEquals(2, launch.miniprogramType);
    }

    @Test
    public void thumbnailsComeFromDrawablesTheLauncherIconOrNothing() throws Exception {
        // With the same size argument of 80, a drawable name gives an 80-pixel thumbnail, a name
        // matching no drawable gives 48 pixels, and an http address gives no bytes at all.
        assertEquals(80, decode(sdk.getThumbData(context, "share_thumb", 80, true)).getWidth());
        assertEquals(48, decode(sdk.getThumbData(context, "no_such_drawable", 80, true)).getWidth());
        assertEquals(0, sdk.getThumbData(context, "http://thumb.invalid/x.png", 80, true).length);
    }

    @Test
    public void filePathIsAProviderUriOnlyWhereWeChatSupportsIt() {
        assertEquals(image.getPath(), sdk.getFilePath(context, image.getPath()));
        // Once the reported support level is set to this value, getFilePath returns a content URI
        // under the app's file provider authority instead of the plain path.
        reportedSupportApi = 654314752;
        assertEquals("content://com.ixsavia.fileprovider/cache/share.png", sdk.getFilePath(context, image.getPath()));
    }
}
