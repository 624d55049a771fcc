package example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import com.ixsavia.react.module.vr.MediaUtil;
import com.ixsavia.react.module.weixin.WeixinSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's part for WeChat sharing and the ringer: init, a text share, the launcher icon as a
 * thumbnail, then ringing for an incoming call and stopping.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WeixinSdk sdk = WeixinSdk.getWeixinSdk();
        sdk.init(context, "wx-app-id");
        System.out.println("WeChat installed: " + sdk.getIwxapi().isWXAppInstalled());
        sdk.shareText("hello from the app", SendMessageToWX.Req.WXSceneSession);
        System.out.println("text share sent; WeChat's supported API: " + sdk.getIwxapi().getWXAppSupportAPI());

        byte[] thumb = sdk.getThumbData(context, "ic_launcher", 100, true);
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        System.out.println("launcher icon thumbnail: " + thumb.length + " bytes, "
                + bitmap.getWidth() + "x" + bitmap.getHeight());

        // the device's default ringtone, as the Android host here knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaUtil.INSTANCE.playMedia(context);
        System.out.println("ringing");
        MediaUtil.INSTANCE.stopMedia();
        System.out.println("stopped");
    }
}
