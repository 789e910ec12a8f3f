/*
 * Controls playback of one remote audio stream tied to a player through the shared audio engine,
 * keying every engine call by streamId, so setStreamId must run before playback starts. Mute and
 * volume are cached in fields so that startRemoteAudio2 can reapply them when the stream starts.
 * The constructor sets the SDK context and creates the engine instance before any method reaches
 * TXCAudioEngine.getInstance(). Volume reporting polls the playout level on the main looper and
 * hands it to the listener, while jitter-buffer events from the engine arrive through
 * onAudioJitterBufferNotify.
 */
package com.tencent.live2.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.AudioServerConfig;
import com.tencent.liteav.audio.TXCAudioEngine;
import com.tencent.liteav.basic.env.SdkEnvironment;
import com.tencent.live2.V2TXLivePlayer;

/**
 *  远端音信号播放器
 *  <p>
 *      本类绑定 {@link com.tencent.live2.V2TXLivePlayer} 实例，来实现对远端音频流的播放或者控制功能
 */
public class RemoteAudioPlayer implements com.tencent.liteav.audio.RemoteAudioStreamEventListener {
    private final V2TXLivePlayer player;
    private boolean muted;
    /**
     * Cached so that a later start reapplies the last volume set, not the engine default.
     */
    private int playoutVolume = 100;
    private boolean volumeEvaluationEnabled = false;
    protected interface RemoteAudioListener {
        void onJitterBufferChanged(int oldState, String streamID);
        void onVolumeLevel(int level);
    }

    /**
     * Zero turns reporting off; setVolumeReportInterval raises any positive value to at least 100.
     */
    private int reportIntervalMs = 0; // 音量汇报间隔
    private final Handler mainHandler;
    private VolumeReporter volumeReporter = null;
    private RemoteAudioListener listener;

    private String streamId = "";

    // 构造函数，创建
    protected RemoteAudioPlayer(Context context, V2TXLivePlayer player) {
        this.player = player;
        mainHandler = new Handler(Looper.getMainLooper());

        SdkEnvironment.getInstance().setContext(context);
        AudioServerConfig config = AudioServerConfig.loadFromSharedPreferences(context);
        // The DSP flag comes from the config loaded from shared preferences for this context.
        TXCAudioEngine.CreateInstance(context, SdkEnvironment.getInstance().getAudioEngineKey(), config.isAudioDeviceDSPEnabled());
    }

    protected void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    // 销毁工作
    protected void release() {
        // Both stream listeners are cleared before the stream is stopped, and the polling is
        // cancelled last.
        TXCAudioEngine.getInstance().setRemoteAudioStreamEventListener(streamId, null);
        TXCAudioEngine.getInstance().setSetAudioEngineRemoteStreamDataListener(streamId, null);
        TXCAudioEngine.getInstance().stopRemoteAudio(streamId);
        stopVolumeReport();
    }

    private class VolumeReporter implements Runnable {
        private int intervalMs = 300;
        public void setIntervalMs(int intervalMs) {
            this.intervalMs = intervalMs;
        }
        @Override
        public void run() {
            // Levels are only sent while the player reports 1 from isPlaying(), but the loop keeps
            // rescheduling either way.
            if (player != null && player.isPlaying() == 1) {
                int level = getPlayoutVolume();
                if (listener != null) {
                    listener.onVolumeLevel(level);
                }
            }
            if (mainHandler != null && intervalMs > 0) {
                mainHandler.postDelayed(volumeReporter, intervalMs);
            }
        }
    }

    protected int getPlayoutVolume() {
        return TXCAudioEngine.getInstance().getRemotePlayoutVolumeLevel(streamId);
    }

    // 开始播放远端流
    protected void startRemoteAudio2() {
        // This enables evaluation with the cached flag and a fixed 300 ms; startVolumeReport then
        // sets it again from reportIntervalMs.
        TXCAudioEngine.enableAudioVolumeEvaluation(volumeEvaluationEnabled, 300);
        // Cache times are in seconds and are scaled to milliseconds, with the minimum passed for
        // the first two values.
        TXCAudioEngine.getInstance().setRemoteAudioCacheParams(streamId, false, (int)(com.tencent.liteav.basic.enums.AudioCacheConfig.minCacheTime *1000), (int)(com.tencent.liteav.basic.enums.AudioCacheConfig.minCacheTime *1000), (int)(com.tencent.liteav.basic.enums.AudioCacheConfig.maxCacheTime *1000));
        TXCAudioEngine.getInstance().muteRemoteAudio(streamId, muted);
        TXCAudioEngine.getInstance().setRemotePlayoutVolume(streamId, playoutVolume);
        TXCAudioEngine.getInstance().setRemoteAudioStreamEventListener(streamId, this);
        TXCAudioEngine.getInstance().startRemoteAudio(streamId, true);
        // The polling loop only starts if an interval above zero was set before playback.
        startVolumeReport();
    }

    private void stopVolumeReport(){
        setVolumeEvaluation(false, 0);
        if (mainHandler != null) {
            // The pending post is removed while the field still refers to it; after that the field
            // is dropped.
            mainHandler.removeCallbacks(volumeReporter);
        }
        volumeReporter = null;
    }

    private void startVolumeReport() {
        if (player != null) {
            setVolumeEvaluation(reportIntervalMs > 0, reportIntervalMs);
            if (reportIntervalMs > 0) {
                if (volumeReporter == null) {
                    volumeReporter = new VolumeReporter();
                }
                volumeReporter.setIntervalMs(reportIntervalMs);
                if (mainHandler != null) {
                    // Removing first keeps repeated calls from running two loops of the same
                    // runnable.
                    mainHandler.removeCallbacks(volumeReporter);
                    mainHandler.postDelayed(volumeReporter, reportIntervalMs);
                }
            }
        }
    }

    protected void setVolumeReportInterval(int intervalMS) {
        if (intervalMS > 0) {
            // For example, 50 becomes 100 and 300 stays 300.
            reportIntervalMs = Math.max(intervalMS, 100);
            startVolumeReport();
        } else {
            reportIntervalMs = 0;
            stopVolumeReport();
        }
    }

    protected void setMuted(boolean mute) {
        this.muted = mute;
        TXCAudioEngine.getInstance().muteRemoteAudio(streamId, mute);
    }

    protected void setCacheParams(float minTime, float maxTime) {
        // Float seconds are cast to whole milliseconds, so 0.5 gives 500 and 1.2345 gives 1234.
        TXCAudioEngine.getInstance().setRemoteAudioCacheParams(streamId, false, (int)(minTime*1000), (int)(minTime*1000), (int)(maxTime*1000));
    }

    protected void setPlayoutVolume(int volume) {
        this.playoutVolume = volume;
        TXCAudioEngine.getInstance().setRemotePlayoutVolume(streamId, volume);
    }

    private void setVolumeEvaluation(boolean enable, int intervalMs) {
        this.volumeEvaluationEnabled = enable;
        // The engine call is static, so it applies to the engine, not just this stream.
        TXCAudioEngine.enableAudioVolumeEvaluation(enable, intervalMs);
    }

    protected void setListener(final RemoteAudioListener listener) {
        this.listener = listener;
    }

    /**
     *  内核通知Audio数据状态
     */
    @Override
    public void onAudioJitterBufferNotify(String eventId, int hqChannelCount, String streamId) {
        if (listener != null) {
            // The high-quality channel count is passed as the oldState argument, and eventId is
            // not forwarded.
            listener.onJitterBufferChanged(hqChannelCount, streamId);
        }
    }
}
