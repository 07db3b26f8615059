/*
 * Robolectric tests of the Android front end: the splash activity that starts the game, and the ad
 * activity, here subclassed to record each failed ad. The log is cleared before each test, so
 * counts of log entries start from zero. find walks the view tree depth first, and timerThreads
 * counts threads named in the manner of java.util.Timer, to detect a scheduled reload.
 */
package com.galribex.reedview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentania.survival.android.AndroidLauncher;
import com.galribex.AdViewStream;
import com.zalravan.xy.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidFrontTest {

    /** The ad activity as Android runs it, noting what the ad stand-ins tell it. */
    public static class RecordingAdActivity extends AdInstlActivity {
        final List<String> failures = new ArrayList<>();

        @Override
        public void onReceivedAdFailed(String infoStr) {
            // The parent runs first, so the activity's own handling stays in place and the list
            // only adds a record of each failure message.
            super.onReceivedAdFailed(infoStr);
            failures.add(infoStr);
        }
    }

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included, then each child's subtree in order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void splashShowsWhiteScreenThenStartsTheGameAfterTheFade() {
        // The activity is resumed but not made visible, so the test can check the layout before
        // the fade has run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity splash = controller.get();
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) image.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        // The image's animation must last 5000 milliseconds.
        assertEquals(5000, image.getAnimation().getDuration());
        // The image asset has the size the loader expects, so the splash stays until it has faded.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Once shown, the image fades in and the game starts.
        controller.visible();
        // Idling the main looper for 5 seconds of simulated time covers the whole animation, after
        // which the game launcher must have been started and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adActivityShowsTheSplashRequestsAdsAndReloadsThem() throws Exception {
        // setup() runs the activity through to visible, so the splash and the first ad requests
        // happen at once.
        ActivityController<RecordingAdActivity> controller = Robolectric.buildActivity(RecordingAdActivity.class).setup();
        RecordingAdActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // The splash runs first, then the interstitial request and the stream both report no ad.
        assertEquals(1, find(root, RelativeLayout.class).size());
        // Two failures are expected: one from the interstitial request and one from the stream.
        assertEquals(2, activity.failures.size());
        List<AdViewStream> streams = find(root, AdViewStream.class);
        assertEquals(1, streams.size());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) streams.get(0).getLayoutParams()).gravity);
        // Exactly one entry is expected under the analytics tag after setup.
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());

        // Analytics follow pause and resume; a resume without a dismissal reloads nothing.
        controller.pause().resume();
        // Pausing and resuming add one entry each, 1 to 3, and the second entry must begin with
        // "pause".
        assertEquals(3, ShadowLog.getLogsForTag("MobclickAgent").size());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(1).msg.startsWith("pause"));
        assertEquals(1, find(root, AdViewStream.class).size());

        // After a dismissal the next resume reloads the ads; the new stream replaces the old one.
        AdViewStream first = streams.get(0);
        // After a dismissal, the next resume reloads: the old stream is detached and both requests
        // fail again, taking the count from 2 to 4.
        activity.onAdDismiss();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(root, AdViewStream.class).size());
        assertNull(first.getParent());
        assertEquals(4, activity.failures.size());

        // Closing the stream hides it and schedules the reload, which comes through the handler.
        AdViewStream stream = find(root, AdViewStream.class).get(0);
        // The Timer thread count is taken first, so closing must add exactly one thread.
        int timers = timerThreads();
        activity.onClosedAd();
        assertEquals(View.GONE, stream.getVisibility());
        assertEquals(timers + 1, timerThreads());
        java.lang.reflect.Field handler = AdInstlActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(activity)).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(root, AdViewStream.class).size());
        assertNotSame(stream, find(root, AdViewStream.class).get(0));
    }

    private static int timerThreads() {
        int count = 0;
        // Only live threads appear in this map, so the count covers timers that have not been
        // cancelled.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) count++;
        }
        return count;
    }
}
