package com.tencent.liteav;

import android.content.Context;

/** Stand-in for the live-audio SDK: the audio settings kept in the app's preferences ("liteav_audio" file). */
public class AudioServerConfig {
    private final boolean audioDeviceDSPEnabled;

    private AudioServerConfig(boolean audioDeviceDSPEnabled) {
        this.audioDeviceDSPEnabled = audioDeviceDSPEnabled;
    }

    public static AudioServerConfig loadFromSharedPreferences(Context context) {
        return new AudioServerConfig(context.getSharedPreferences("liteav_audio", Context.MODE_PRIVATE)
                .getBoolean("audio_device_dsp_enabled", false));
    }

    public boolean isAudioDeviceDSPEnabled() {
        return audioDeviceDSPEnabled;
    }
}
