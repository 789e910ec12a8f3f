package com.tencent.liteav.audio;

/** Stand-in for the live-audio SDK: told when a remote stream's jitter buffer changes state. */
public interface RemoteAudioStreamEventListener {
    void onAudioJitterBufferNotify(String eventId, int hqChannelCount, String streamId);
}
