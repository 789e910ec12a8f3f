package com.tencent.live2;

/** Stand-in for the live-audio SDK's player: plays one stream URL; isPlaying() is 1 while it plays, else 0. */
public class V2TXLivePlayer {
    private String url;

    /**
     * Plays nothing; the SDK plays the stream.
     */
    public int startPlay(String url) {
        this.url = url;
        return 0;
    }

    public int stopPlay() {
        url = null;
        return 0;
    }

    public int isPlaying() {
        return url != null ? 1 : 0;
    }
}
