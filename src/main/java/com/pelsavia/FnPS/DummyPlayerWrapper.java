/*
 * Simulates a video player without decoding anything: a scheduled timer advances a microsecond
 * position counter and forwards each tick to the PlayerWrapper base as a frame-available call
 * carrying that position. initialize must run before playback and before positions read as
 * non-zero, and setContentUri is accepted only before it. initialize, setPlayWhenReady and release
 * report numeric state codes through onPlayerStateChanged and start or stop the timer through
 * updateTimer.
 */
package com.pelsavia.FnPS;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DummyPlayerWrapper extends PlayerWrapper {

    private Context context;
    private Handler handler;
    private Uri contentUri;

    private boolean playWhenReady;
    private boolean initialized;
    private boolean isPlaying;

    /**
     * Volatile because the timer thread writes it while other threads read it; the unit is
     * microseconds.
     */
    private volatile long currentPositionUs;
    private ScheduledThreadPoolExecutor executor = null;
    private ScheduledFuture timer = null;
    /**
     * Stored by attachToSurface and passed on each timer tick; null after detachFromSurface or if
     * never attached.
     */
    private SurfaceTexture theSurfaceTexture = null;


    public DummyPlayerWrapper(final long nativePointer, final Context context, final Handler handler) {
        super(nativePointer);
        this.currentPositionUs = 0;
        this.context = context;
        this.handler = handler;
        this.initialized = false;
        this.playWhenReady = false;
        this.isPlaying = false;
    }

    @Override
    public void attachToSurface(SurfaceTexture surfaceTexture) {
        theSurfaceTexture = surfaceTexture;
    }

    @Override
    public void detachFromSurface() {
        theSurfaceTexture = null;
    }

    @Override
    public long getCurrentPosition() {
        // Before initialize, or after release, the position reads as zero even though the counter
        // keeps its last value.
        if(!initialized())
            return 0L;

        return this.currentPositionUs;
    }

    @Override
    public synchronized long getLastPosition() {
        if(!initialized())
            return 0L;

        return this.currentPositionUs;
    }

    @Override
    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    @Override
    public void initialize() {
        // A second initialize throws; release clears the flag, so a released player can be
        // initialized again.
        if (this.initialized) {
            throw new IllegalStateException("Already initialized");
        } else {
            this.currentPositionUs = 0;
            updateTimer(false);
            this.isPlaying = false;
            this.initialized = true;
            // State 1 is reported first; if play was requested before initialization, playback
            // starts at once and state 3 follows.
            super.onPlayerStateChanged(1);

            if(this.playWhenReady) {
                this.isPlaying = true;
                updateTimer(true);
                super.onPlayerStateChanged(3);
            }
        }
    }

    @Override
    public boolean initialized() {
        return this.initialized;
    }

    @Override
    public boolean isAudioInternal() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return this.initialized && this.isPlaying;
    }

    @Override
    public void onFrameAvailable() {
        onFrameAvailable(theSurfaceTexture);
    }

    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The position passed on is in microseconds.
        super.onWrapperFrameAvailable(surfaceTexture, this.getCurrentPosition());
    }

    @Override
    public void release() {
        // State 0 is reported, then the timer stops; the counter is reset only by the next
        // initialize.
        super.onPlayerStateChanged(0);
        updateTimer(false);
        this.isPlaying = false;
        this.initialized = false;
    }

    @Override
    public void seekTo(long position_ms) {
        if (this.initialized()) {
            // Milliseconds become microseconds, so seekTo(2500) sets 2,500,000; before initialize
            // the call is ignored and no seek-completed callback fires.
            this.currentPositionUs = position_ms * 1000;
            super.onSeekCompleted();
        }
    }

    @Override
    public void setContentUri(Uri newContentUri) {
        if (this.initialized) {
            throw new IllegalStateException("Can't set URI on already initialized player");
        }
        // A null URI throws here through toString.
        FnPLog.v("DPlr", "setContentUri " + newContentUri.toString());
        this.contentUri = newContentUri;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady_in) {
        // The flag is stored even before initialize so initialize can honor it; afterwards only a
        // real change acts, playing to paused reporting 1 and paused to playing reporting 3, while
        // repeating the current value does nothing.
        this.playWhenReady = playWhenReady_in;
        if(this.initialized()) {
            if(isPlaying()) {
                if(!playWhenReady_in) {
                    this.isPlaying = false;
                    updateTimer(false);
                    super.onPlayerStateChanged(1);
                }
            } else {
                if (playWhenReady_in) {
                    this.isPlaying = true;
                    updateTimer(true);
                    super.onPlayerStateChanged(3);
                }
            }
        }
    }

    @Override
    public void startMovie() {
        // Only signals readiness; frames start only through setPlayWhenReady or initialize.
        super.onPlaybackIsReady();
    }

    @Override
    public long update() {
        return this.getCurrentPosition();
    }

    // Starts or stops a fixed-rate timer that advances the position by one frame (~60 fps)
    protected void updateTimer(boolean mustBeRunning) {
        // A non-null timer means running, so starting twice or stopping twice is a no-op.
        synchronized (this) {
            if (this.timer == null) {
                if (mustBeRunning) {
                    // Only a start at position zero reports the fixed video size; resuming from a
                    // non-zero position skips it.
                    if (this.currentPositionUs == 0)
                        super.onVideoSizeChanged(3440, 1536);
                    try {
                        this.executor = new ScheduledThreadPoolExecutor(10);
                        this.timer = this.executor.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                // The first tick runs with no delay, so the first forwarded frame
                                // already carries 16,666.
                                currentPositionUs += 16666;
                                onFrameAvailable();
                            }
                        }, 0, 16666, TimeUnit.MICROSECONDS);
                    } catch (Exception e) {
                        FnPLog.v("DPlr", "Unable to start the timer");
                    }
                }
            } else if (!mustBeRunning) {
                // cancel(false) lets a tick already in progress finish; the executor is shut down
                // and a new one is built on the next start.
                this.timer.cancel(false);
                this.executor.shutdown();
                this.timer = null;
            }
        }
    }
}
