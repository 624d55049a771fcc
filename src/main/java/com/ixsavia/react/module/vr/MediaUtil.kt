/*
 * Rings and vibrates like an incoming call according to the device ringer mode, and stops it
 * again. One MediaPlayer and one Vibrator live in this object across calls: playMedia creates them
 * lazily, and stopMedia releases the player and clears it so the next playMedia builds a new one.
 * Any exception in playMedia is only printed, so a failed ring does not reach the caller.
 */
package com.ixsavia.react.module.vr

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object MediaUtil {

    private var mVibrator: Vibrator? = null
    private var mediaPlayer: MediaPlayer? = null

    fun playMedia(context: Context) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            if (mVibrator == null) {
                mVibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Timings and amplitudes pair up by index: on O and later each cycle is 500 ms at
            // amplitude 50, then 800 ms at 255. Repeat index 0 loops the whole pattern until
            // cancel.
            val vibratorPattern = longArrayOf(500, 800, 500, 800, 500, 800)
            val vibratorAmplitude = intArrayOf(50, 255, 50, 255, 50, 255)

            // Cancelling first means a repeated call replaces the running vibration.
            mVibrator?.cancel()
            // Silent mode: neither ring nor vibrate
            when (am.ringerMode) {
                AudioManager.RINGER_MODE_VIBRATE -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibrationEffect = VibrationEffect.createWaveform(vibratorPattern, vibratorAmplitude, 0)
                        mVibrator?.vibrate(vibrationEffect)
                    } else {
                        mVibrator?.vibrate(vibratorPattern, 0)
                    }
                }
                AudioManager.RINGER_MODE_NORMAL -> {
                    // A second call while the ringtone plays leaves it running instead of setting
                    // its source again.
                    if (mediaPlayer?.isPlaying == false) {
                        mediaPlayer?.setDataSource(
                                context,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                        )
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                        mediaPlayer?.isLooping = true
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibrationEffect = VibrationEffect.createWaveform(vibratorPattern, vibratorAmplitude, 0)
                        mVibrator?.vibrate(vibrationEffect)
                    } else {
                        mVibrator?.vibrate(vibratorPattern, 0)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Vibrator object is kept and only cancelled, while the player is released and set to
     * null.
     */
    fun stopMedia() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mVibrator?.cancel()
        mediaPlayer = null
    }
}
