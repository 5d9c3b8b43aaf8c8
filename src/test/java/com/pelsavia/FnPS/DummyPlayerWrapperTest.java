/*
 * Robolectric tests of DummyPlayerWrapper that read back, in order, each call the player made
 * toward its C++ object, as recorded per pointer by ShadowCPPMediaPlayerListener. Reports are
 * compared exactly, and frames are checked by count, texture and position. Frames come from timer
 * threads, so tests wait with Thread.sleep before reading them.
 */
package com.pelsavia.FnPS;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DummyPlayerWrapperTest {

    private long pointer;
    private DummyPlayerWrapper player;

    @Before
    public void createPlayer() {
        // Each creation yields a new pointer, so a test sees only its own player's calls, and the
        // first recorded call is nativeCreatePlayer, which is why each expected report list starts
        // with it.
        pointer = CPPMediaPlayerListener.nativeCreatePlayer();
        player = new DummyPlayerWrapper(pointer, RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    @After
    public void releasePlayer() {
        player.release();
    }

    /** What the C++ player was told, frames left out. */
    public static List<String> reports(long pointer) {
        return calls(pointer).stream().filter(c -> !c.startsWith("wrapperFrameAvailable")).collect(toList());
    }

    /** The frames that the C++ player was given, each as {texture, position}. */
    public static List<String[]> frames(long pointer) {
        // The prefix "wrapperFrameAvailable " is 22 characters, so what remains is "texture
        // position", split on the space.
        return calls(pointer).stream().filter(c -> c.startsWith("wrapperFrameAvailable"))
                .map(c -> c.substring(22).split(" ")).collect(toList());
    }

    private static List<String> calls(long pointer) {
        List<String> calls = ShadowCPPMediaPlayerListener.calls.get(pointer);
        // Timer threads may append while this copies, and a synchronized list must be locked by
        // hand while it is iterated.
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /**
     * Counts frames twice, 100 ms apart, and expects no change, which shows no tick is still
     * running.
     */
    private void assertFramesStop() throws InterruptedException {
        Thread.sleep(50); // a tick that was running may still report
        int frames = frames(pointer).size();
        Thread.sleep(100);
        assertEquals(frames, frames(pointer).size());
    }

    @Test
    public void lifecycle() throws Exception {
        player.setPlayWhenReady(true);
        player.initialize();
        // A second initialize without a release in between must throw.
        assertThrows(IllegalStateException.class, player::initialize);
        Thread.sleep(50);
        player.release();
        assertFramesStop();
        // After release the player can be initialized again; the reports show playerStateChanged 0
        // at release, then the same start sequence.
        player.initialize();
        assertEquals(asList("nativeCreatePlayer", "playerStateChanged 1", "videoSizeChanged 3440x1536", "playerStateChanged 3",
                "playerStateChanged 0", "playerStateChanged 1", "videoSizeChanged 3440x1536", "playerStateChanged 3"),
                reports(pointer));
    }

    @Test
    public void contentUriIsSetOnlyBeforeInitialize() {
        player.setContentUri(Uri.parse("file:///sdcard/movie.mp4"));
        assertEquals("setContentUri file:///sdcard/movie.mp4", ShadowLog.getLogsForTag("DPlr").get(0).msg);
        player.initialize();
        assertThrows(IllegalStateException.class, () -> player.setContentUri(Uri.parse("file:///sdcard/other.mp4")));
    }

    @Test
    public void playWhenReadyPlaysAndPauses() throws Exception {
        player.setPlayWhenReady(true);
        player.initialize();
        Thread.sleep(50);
        // Setting the value it already has reports nothing: only one playerStateChanged 1 follows
        // the 3, and the second false below adds none.
        player.setPlayWhenReady(true);
        player.setPlayWhenReady(false);
        assertFramesStop();
        player.setPlayWhenReady(false);
        assertEquals(asList("nativeCreatePlayer", "playerStateChanged 1", "videoSizeChanged 3440x1536", "playerStateChanged 3",
                "playerStateChanged 1"), reports(pointer));
    }

    @Test
    public void pausingEndsTheTimerThreads() throws Exception {
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        // Null context and handler are enough here; the override records the thread behind each
        // frame so the test can see those threads end.
        player = new DummyPlayerWrapper(pointer, null, null) {
            @Override
            public void onFrameAvailable() {
                threads.add(Thread.currentThread());
            }
        };
        player.initialize();
        for (int i = 0; i < 3; i++) {
            player.setPlayWhenReady(true);
            Thread.sleep(30);
            player.setPlayWhenReady(false);
        }
        for (Thread thread : threads) {
            thread.join(1000);
        }
        // At least three threads means each resume started a new one, and none alive after the
        // joins means each pause let its thread end.
        assertTrue(threads.size() >= 3 && threads.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void seekMovesThePositionOnlyWhenInitialized() throws Exception {
        player.seekTo(1500);
        player.initialize();
        player.seekTo(1500);
        // 1500 ms is held as 1_500_000, so the position is in microseconds; the seek before
        // initialize left no onSeekCompleted.
        assertEquals(1_500_000L, player.getCurrentPosition());
        player.setPlayWhenReady(true);
        Thread.sleep(50);
        // One tick adds 16_666: 1_500_000 + 16_666 = 1_516_666.
        assertEquals("1516666", frames(pointer).get(0)[1]);
        assertEquals(asList("nativeCreatePlayer", "playerStateChanged 1", "onSeekCompleted", "playerStateChanged 3"),
                reports(pointer));
    }

    @Test
    public void framesCarryTheTextureAndPosition() throws Exception {
        SurfaceTexture texture = new SurfaceTexture(0);
        player.attachToSurface(texture);
        player.setPlayWhenReady(true);
        player.initialize();
        Thread.sleep(50);
        player.detachFromSurface();
        Thread.sleep(50);
        player.setPlayWhenReady(false);
        Thread.sleep(50); // a tick that was running reports before release()
        player.release();
        player.onFrameAvailable();
        List<String[]> frames = frames(pointer);
        int last = frames.size() - 1;
        // Positions run 16666, 33332, and so on with no gap across detach, so ticks continue after
        // detach with only the texture changed.
        for (int i = 0; i < last; i++) {
            assertEquals(String.valueOf(16666 * (i + 1)), frames.get(i)[1]);
        }
        assertEquals(texture.toString(), frames.get(0)[0]);
        // The frame before the last came after detach, with a null texture; the last is the direct
        // onFrameAvailable call after release, with null and 0.
        assertEquals("null", frames.get(last - 1)[0]);
        assertEquals(asList("null", "0"), asList(frames.get(last)));
    }

    @Test
    public void startMovieReportsPlaybackReady() {
        // startMovie reports playbackIsReady even before initialize, with no state change.
        player.startMovie();
        assertEquals(asList("nativeCreatePlayer", "playbackIsReady"), reports(pointer));
    }
}
