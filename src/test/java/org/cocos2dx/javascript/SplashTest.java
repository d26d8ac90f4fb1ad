package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.video.ui.view.VideoSplashAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shoujiduoduo.duovideolib.R;

/** startUp also serves as the README's start command: it prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startUp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.no_ad_loading).getVisibility());
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        print(Robolectric.buildActivity(AppActivity.class, next).setup().get());
    }

    @Test
    public void recreatedSplashStartsAppOnce() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(shadowOf(c.get()).getNextStartedActivity());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void splashView() {
        VideoSplashAdView v = new VideoSplashAdView(RuntimeEnvironment.getApplication());
        int[] runs = {0};
        v.showAd(null, 0, 0, false);
        v.runAfterAd((a, b) -> ++runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, runs[0]);
        v.runAfterAd((a, b) -> ++runs[0]);
        assertEquals(2, runs[0]);

        View main = v.findViewById(R.id.main_layout);
        v.showAdHeader();
        int pad = (int) (20 * v.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(pad, main.getPaddingTop());
        v.hideAdHeader();
        assertEquals(0, main.getPaddingLeft());
        assertEquals(View.GONE, v.findViewById(R.id.title_layout).getVisibility());
        v.setTitle("Story time");
        assertEquals("Story time", ((TextView) v.findViewById(R.id.item_title_tv)).getText().toString());
    }

    private static void print(Activity a) {
        System.out.println("Showing " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\": "
                + tree(a.findViewById(android.R.id.content)));
    }

    private static String tree(View v) {
        String s = v.getClass().getSimpleName() + (v.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        if (v instanceof TextView) {
            s += "\"" + ((TextView) v).getText() + "\"";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            s += "[";
            for (int i = 0; i < g.getChildCount(); i++) {
                s += (i > 0 ? ", " : "") + tree(g.getChildAt(i));
            }
            s += "]";
        }
        return s;
    }
}
