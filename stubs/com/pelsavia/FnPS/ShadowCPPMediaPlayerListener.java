package com.pelsavia.FnPS;

import android.graphics.SurfaceTexture;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the C++ renderer behind CPPMediaPlayerListener's natives, which is not built here.
 * Each call is recorded in order, as "name values" under the C++ player's pointer, and written to
 * the log. Each created player gets a new pointer.
 */
@Implements(CPPMediaPlayerListener.class)
public class ShadowCPPMediaPlayerListener {

    public static final Map<Long, List<String>> calls = new ConcurrentHashMap<>();
    public static long lastPointer = 0;

    private static void record(long nativePointer, String call) {
        calls.computeIfAbsent(nativePointer, p -> Collections.synchronizedList(new ArrayList<>())).add(call);
        Log.v("CPPMediaPlayerListener", nativePointer + " " + call);
    }

    @Implementation
    protected static synchronized long nativeCreatePlayer() {
        record(++lastPointer, "nativeCreatePlayer");
        return lastPointer;
    }

    @Implementation
    protected static void playerStateChanged(long nativePointer, int playerState) {
        record(nativePointer, "playerStateChanged " + playerState);
    }

    @Implementation
    protected static void playbackIsReady(long nativePointer) {
        record(nativePointer, "playbackIsReady");
    }

    @Implementation
    protected static void videoSizeChanged(long nativePointer, int width, int height) {
        record(nativePointer, "videoSizeChanged " + width + "x" + height);
    }

    @Implementation
    protected static void onSeekCompleted(long nativePointer) {
        record(nativePointer, "onSeekCompleted");
    }

    @Implementation
    protected static void wrapperFrameAvailable(long nativePointer, SurfaceTexture surfaceTexture, long lastPosition) {
        record(nativePointer, "wrapperFrameAvailable " + surfaceTexture + " " + lastPosition);
    }
}
