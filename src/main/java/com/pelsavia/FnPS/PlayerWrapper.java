/*
 * Abstract playback controls that a concrete player fills in, plus five protected hooks that a
 * subclass calls to report state, readiness, video size, seek completion and new frames. Each hook
 * passes the pointer given at construction as the first argument to the matching static method of
 * CPPMediaPlayerListener, so every report from one wrapper reaches the same C++ object.
 */
package com.pelsavia.FnPS;

import android.graphics.SurfaceTexture;
import android.net.Uri;

/**
 * Base of the Java players. Holds the pointer of the C++ object implementing CPPMediaPlayer and
 * forwards the player's reports to it through {@link CPPMediaPlayerListener}.
 */
public abstract class PlayerWrapper {

    /**
     * Set once in the constructor and never changed, so a wrapper cannot be moved to another C++
     * object.
     */
    private final long nativePointer;

    public PlayerWrapper(final long nativePointer) {
        this.nativePointer = nativePointer;
    }

    public abstract void attachToSurface(SurfaceTexture surfaceTexture);

    public abstract void detachFromSurface();

    public abstract long getCurrentPosition();

    public abstract long getLastPosition();

    public abstract boolean getPlayWhenReady();

    public abstract void initialize();

    public abstract boolean initialized();

    public abstract boolean isAudioInternal();

    public abstract boolean isPlaying();

    public abstract void onFrameAvailable();

    public abstract void release();

    public abstract void seekTo(long position_ms);

    public abstract void setContentUri(Uri newContentUri);

    public abstract void setPlayWhenReady(boolean playWhenReady);

    public abstract void startMovie();

    public abstract long update();

    protected void onPlayerStateChanged(int playerState) {
        CPPMediaPlayerListener.playerStateChanged(nativePointer, playerState);
    }

    protected void onPlaybackIsReady() {
        CPPMediaPlayerListener.playbackIsReady(nativePointer);
    }

    protected void onVideoSizeChanged(int width, int height) {
        CPPMediaPlayerListener.videoSizeChanged(nativePointer, width, height);
    }

    protected void onSeekCompleted() {
        CPPMediaPlayerListener.onSeekCompleted(nativePointer);
    }

    /**
     * Passes on the texture and position exactly as the subclass gives them, with no check on
     * either.
     */
    protected void onWrapperFrameAvailable(SurfaceTexture surfaceTexture, long lastPosition) {
        CPPMediaPlayerListener.wrapperFrameAvailable(nativePointer, surfaceTexture, lastPosition);
    }
}
