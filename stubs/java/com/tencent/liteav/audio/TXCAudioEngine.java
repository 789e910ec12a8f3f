package com.tencent.liteav.audio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-audio SDK's engine. It keeps each remote stream's state (started, muted, playout volume,
 * cache times, listeners) and reports the playout volume level of a started, unmuted stream. Starting a stream tells
 * its listener that the jitter buffer is playing.
 */
public class TXCAudioEngine {
    /** Receives a remote stream's decoded audio. */
    public interface RemoteStreamDataListener {
        void onRemoteStreamData(String streamId, byte[] data);
    }

    /** One remote stream's state. */
    public static class RemoteStream {
        public boolean started, muted, autoAdjust;
        public int playoutVolume = 100, cacheTime, minCacheTime, maxCacheTime;
        public RemoteAudioStreamEventListener eventListener;
        public RemoteStreamDataListener dataListener;
    }

    private static TXCAudioEngine instance;
    private static boolean volumeEvaluation;
    private final Map<String, RemoteStream> streams = new HashMap<>();
    public static synchronized void CreateInstance(Context context, String key, boolean dspEnabled) {
        if (instance == null) instance = new TXCAudioEngine();
    }

    public static synchronized TXCAudioEngine getInstance() {
        if (instance == null) instance = new TXCAudioEngine();
        return instance;
    }

    /**
     * The interval is ignored here; the SDK reports volumes at that interval.
     */
    public static void enableAudioVolumeEvaluation(boolean enable, int intervalMs) {
        volumeEvaluation = enable;
    }

    public static boolean isVolumeEvaluationEnabled() {
        return volumeEvaluation;
    }

    public synchronized RemoteStream stream(String streamId) {
        RemoteStream stream = streams.get(streamId);
        if (stream == null) streams.put(streamId, stream = new RemoteStream());
        return stream;
    }

    public void setRemoteAudioStreamEventListener(String streamId, RemoteAudioStreamEventListener listener) {
        stream(streamId).eventListener = listener;
    }

    public void setSetAudioEngineRemoteStreamDataListener(String streamId, RemoteStreamDataListener listener) {
        stream(streamId).dataListener = listener;
    }

    public void setRemoteAudioCacheParams(String streamId, boolean autoAdjust, int cacheTime, int minCacheTime, int maxCacheTime) {
        RemoteStream stream = stream(streamId);
        stream.autoAdjust = autoAdjust;
        stream.cacheTime = cacheTime;
        stream.minCacheTime = minCacheTime;
        stream.maxCacheTime = maxCacheTime;
    }

    public void muteRemoteAudio(String streamId, boolean mute) {
        stream(streamId).muted = mute;
    }

    public void setRemotePlayoutVolume(String streamId, int volume) {
        stream(streamId).playoutVolume = volume;
    }

    public void startRemoteAudio(String streamId, boolean autoPlay) {
        RemoteStream stream = stream(streamId);
        stream.started = true;
        if (stream.eventListener != null) stream.eventListener.onAudioJitterBufferNotify("playing", 1, streamId);
    }

    public void stopRemoteAudio(String streamId) {
        stream(streamId).started = false;
    }

    /**
     * Answers the set playout volume, not a level measured from the decoded audio as in the SDK.
     */
    public int getRemotePlayoutVolumeLevel(String streamId) {
        RemoteStream stream = stream(streamId);
        return stream.started && !stream.muted ? stream.playoutVolume : 0;
    }
}
