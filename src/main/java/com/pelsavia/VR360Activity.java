package com.pelsavia;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pelsavia.FnPS.CPPMediaPlayerListener;
import com.pelsavia.FnPS.DummyPlayerWrapper;
import com.pelsavia.FnPS.PlayerWrapper;

import java.io.File;

/**
 * Plays the movie that a subclass names, from external storage: it plays while the activity is
 * resumed, pauses while it is paused, and is released when the activity is destroyed.
 */
public abstract class VR360Activity extends Activity {

    private PlayerWrapper player;

    public abstract String getMovieSubPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new DummyPlayerWrapper(CPPMediaPlayerListener.nativeCreatePlayer(), this,
                new Handler(Looper.getMainLooper()));
        player.setContentUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getMovieSubPath())));
        player.initialize();
        player.startMovie();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
