/*
 * Robolectric tests for RemoteAudioPlayer, which plays one remote stream through TXCAudioEngine.
 * It reports a volume level to its listener at an interval while the V2TXLivePlayer it was given
 * is playing. Time moves only through the main looper's clock, so the number of reports in a span
 * is exact.
 */
package com.tencent.live2.audio;

import android.os.Looper;

import com.tencent.liteav.audio.TXCAudioEngine;
import com.tencent.live2.V2TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteAudioPlayerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own player and an empty heard
     * list; each test also uses its own stream id, so the shared engine singleton never hands one
     * test another's stream.
     */
    private final V2TXLivePlayer livePlayer = new V2TXLivePlayer();
    private final RemoteAudioPlayer player = new RemoteAudioPlayer(RuntimeEnvironment.getApplication(), livePlayer);
    private final List<String> heard = new ArrayList<>();

    /**
     * The listener is set before startRemoteAudio2, so the jitter callback that the start produces
     * is heard.
     */
    private RemoteAudioPlayer start(String streamId, int intervalMs) {
        player.setListener(new RemoteAudioPlayer.RemoteAudioListener() {
            @Override
            public void onJitterBufferChanged(int oldState, String streamID) {
                heard.add("jitter " + oldState + " " + streamID);
            }

            @Override
            public void onVolumeLevel(int level) {
                heard.add("level " + level);
            }
        });
        player.setStreamId(streamId);
        player.setPlayoutVolume(80);
        player.setVolumeReportInterval(intervalMs);
        player.startRemoteAudio2();
        return player;
    }

    private static void waitMs(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheStreamAndReportsItsLevelOnlyWhilePlayingUntilReleased() {
        start("s1", 300);
        TXCAudioEngine.RemoteStream stream = TXCAudioEngine.getInstance().stream("s1");
        assertTrue(stream.started);
        assertEquals(80, stream.playoutVolume);
        // Cache, min and max cache default to 500, 500 and 2500 ms.
        assertEquals(Arrays.asList(500, 500, 2500), Arrays.asList(stream.cacheTime, stream.minCacheTime, stream.maxCacheTime));
        assertEquals(Arrays.asList("jitter 1 s1"), heard);
        // No level is reported until the live player plays.
        waitMs(300);
        assertEquals(1, heard.size());
        livePlayer.startPlay("rtmp://live/s1");
        // 600 ms at a 300 ms interval gives two reports, each at the playout volume of 80.
        waitMs(600);
        assertEquals(Arrays.asList("jitter 1 s1", "level 80", "level 80"), heard);
        player.setMuted(true);
        waitMs(300);
        // While muted, the level reported is 0.
        assertEquals("level 0", heard.get(3));
        player.release();
        // After release, no report comes in 900 ms, the stream is stopped and volume evaluation is
        // off.
        waitMs(900);
        assertEquals(4, heard.size());
        assertFalse(stream.started);
        assertFalse(TXCAudioEngine.isVolumeEvaluationEnabled());
    }

    @Test
    public void anIntervalIsAtLeast100msAndZeroStopsTheReports() {
        livePlayer.startPlay("rtmp://live/s2");
        // 50 ms is raised to 100 ms, so there is nothing at 99 ms and a report at 100 ms.
        start("s2", 50);
        waitMs(99);
        assertEquals(1, heard.size());
        waitMs(1);
        assertEquals("level 80", heard.get(1));
        player.setVolumeReportInterval(0);
        waitMs(500);
        assertEquals(2, heard.size());
    }

    @Test
    public void cacheSecondsBecomeWholeMilliseconds() {
        start("s3", 0);
        // Seconds become whole milliseconds: 0.2505 s gives 250 and 1.5 s gives 1500, and the min
        // cache takes the cache value.
        player.setCacheParams(0.2505f, 1.5f);
        TXCAudioEngine.RemoteStream stream = TXCAudioEngine.getInstance().stream("s3");
        assertEquals(Arrays.asList(250, 250, 1500), Arrays.asList(stream.cacheTime, stream.minCacheTime, stream.maxCacheTime));
    }
}
