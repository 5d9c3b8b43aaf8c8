/*
 * Starts the app's launcher activity under Robolectric, pauses and resumes it, then destroys it,
 * and checks the calls its player made toward the C++ object.
 */
package com.pelsavia;

import static com.pelsavia.FnPS.DummyPlayerWrapperTest.frames;
import static com.pelsavia.FnPS.DummyPlayerWrapperTest.reports;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelsavia.FnPS.ShadowCPPMediaPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

    @Test
    public void playsTheMovieFromTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the launch intent, so the test follows whichever activity
        // the manifest names as launcher.
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launch).setup();
        // Read right after setup, the counter holds the pointer that nativeCreatePlayer returned
        // in onCreate.
        long pointer = ShadowCPPMediaPlayerListener.lastPointer;
        Thread.sleep(100);
        controller.pause();
        Thread.sleep(50);
        controller.resume();
        Thread.sleep(50);
        controller.pause().stop().destroy();

        // playbackIsReady comes from startMovie in onCreate, after initialize's 1 and before the
        // first resume; videoSizeChanged appears only on the first play, and release at destroy
        // reports 0.
        assertEquals(asList("nativeCreatePlayer", "playerStateChanged 1", "playbackIsReady", "videoSizeChanged 3440x1536",
                "playerStateChanged 3", "playerStateChanged 1", "playerStateChanged 3", "playerStateChanged 1",
                "playerStateChanged 0"), reports(pointer));
        List<String[]> frames = frames(pointer);
        // Positions rise strictly across pause and resume, so pausing keeps the position.
        for (int i = 1; i < frames.size(); i++) {
            assertTrue(Long.parseLong(frames.get(i)[1]) > Long.parseLong(frames.get(i - 1)[1]));
        }
        assertTrue(frames.size() > 2);
        // The first DPlr entry is the content URI log, built from external storage and the
        // subclass's sub-path.
        assertTrue(ShadowLog.getLogsForTag("DPlr").get(0).msg.endsWith("/Oculus/cds_portal/cds_portal.mp4"));
    }
}
