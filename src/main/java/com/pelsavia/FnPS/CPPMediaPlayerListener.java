package com.pelsavia.FnPS;

import android.graphics.SurfaceTexture;

/**
 * <p>Java class containing static JNI ("java native interface") functions forwarding calls
 * from Java into the C++ layer.</p>
 * <p>Properties:
 * <ul>
 * <li>A single {@link com.pelsavia.FnPS.PlayerWrapper} instance holds a "nativePointer".
 * This pointer is passed around as a parameter to the static functions below.
 * (This allows this class to be used as a static helper class.)</li>
 * </ul>
 * </p>
 */
@SuppressWarnings("JniMissingFunction")
public class CPPMediaPlayerListener {

    /**
     * Creates the C++ player
     *
     * @return pointer to the new class implementing CPPMediaPlayer interface
     */
    public static native long nativeCreatePlayer();

    /**
     * Maps "playerStateChanged" from Java into the C++ layer
     *
     * @see com.pelsavia.FnPS.PlayerWrapper#onPlayerStateChanged
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     * @param playerState new player state
     */
    public static native void playerStateChanged(long nativePointer, int playerState);

    /**
     * Maps "playbackIsReady" from Java into the C++ layer
     *
     * @see com.pelsavia.FnPS.PlayerWrapper#onPlaybackIsReady
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     */
    public static native void playbackIsReady(long nativePointer);

    /**
     * Maps "videoSizeChanged" from Java into the C++ layer
     *
     * @see com.pelsavia.FnPS.PlayerWrapper#onVideoSizeChanged
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     * @param width width of video frame
     * @param height height of video frame
     */
    public static native void videoSizeChanged(long nativePointer, int width, int height);

    /**
     * Maps "onSeekCompleted" from Java into the C++ layer.
     *
     * @see com.pelsavia.FnPS.PlayerWrapper#onSeekCompleted
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     */
    public static native void onSeekCompleted(long nativePointer);

    /**
     * Maps "onWrapperFrameAvailable" from Java into the C++ layer
     *
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     * @param surfaceTexture surfaceTexture reference being passed from Java back to the C++ layer
     * @param lastPosition last movie position
     */
    public static native void wrapperFrameAvailable(long nativePointer, SurfaceTexture surfaceTexture, long lastPosition);

    /**
     * Create an audio source ID.
     *
     * @see com.pelsavia.FnPS.PlayerWrapper
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     * @param stereoIndex stereo source number to create
     * @return audio source ID
     */
    public static native int nativeCreateAudioSourceID(long nativePointer, int stereoIndex);

    /**
     * Notifies the C++ layer that all audio sources have been created
     *
     * @see com.pelsavia.FnPS.PlayerWrapper
     * @param nativePointer pointer to class implementing CPPMediaPlayer interface
     */
    public static native void nativeAllAudioSourcesCreated(long nativePointer);
}
