/*
 * Checks how MediaUtil.INSTANCE reacts to the ringer mode. In normal mode it plays the default
 * ringtone in a loop and vibrates, in vibrate mode it only vibrates, and in silent mode it does
 * neither. stopMedia must move the player to the END state, set the static mediaPlayer field back
 * to null and stop vibration. The player is read through reflection.
 */
package com.ixsavia.react.module.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    @Before
    public void deviceHasARingtone() {
        // Registers a 30-second duration for the default ringtone URI with ShadowMediaPlayer, so
        // the shadow player has media it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static MediaPlayer player() throws Exception {
        Field field = MediaUtil.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // get(null) reads a static field; stopMedia is expected to leave it null.
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void normalModeRingsInALoopAndVibratesUntilStopped() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        MediaUtil.INSTANCE.playMedia(context);
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(shadowOf(vibrator).isVibrating());

        MediaUtil.INSTANCE.stopMedia();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(player());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void vibrateModeOnlyVibratesAndSilentModeDoesNeither() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MediaUtil.INSTANCE.playMedia(context);
        // In vibrate mode a player object still exists but is not playing, so player() must not
        // return null here.
        assertFalse(player().isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        MediaUtil.INSTANCE.stopMedia();

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MediaUtil.INSTANCE.playMedia(context);
        assertFalse(player().isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        MediaUtil.INSTANCE.stopMedia();
    }
}
