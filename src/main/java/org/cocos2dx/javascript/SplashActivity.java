package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.melnodex.video.ui.view.VideoSplashAdView;

/**
 * Launcher: shows the splash view for its countdown, then SplashHandler opens AppActivity.
 */
public class SplashActivity extends Activity {
    private VideoSplashAdView v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v = new VideoSplashAdView(this);
        setContentView(v);
        v.showAd(null, 0, 0, false);
        final SplashHandler h = new SplashHandler(this);
        v.runAfterAd((a, b) -> {
            h.sendEmptyMessage(0);
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        v.stopCountdown();
        super.onDestroy();
    }
}
