/*
 * Puts a splash view up as the whole screen and starts it. When the view reports it has finished,
 * one empty message goes to SplashHandler, which moves the app on. Destroying the activity stops
 * the view's countdown.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.melnodex.video.ui.view.VideoSplashAdView;

/**
 * Launcher: shows the splash view for its countdown, then SplashHandler opens AppActivity.
 */
public class SplashActivity extends Activity {
    private VideoSplashAdView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashView = new VideoSplashAdView(this);
        setContentView(splashView);
        splashView.showAd(null, 0, 0, false);
        final SplashHandler h = new SplashHandler(this);
        // Both callback arguments are ignored and the callback returns null; its only effect is
        // sending message 0.
        splashView.runAfterAd((a, b) -> {
            h.sendEmptyMessage(0);
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        splashView.stopCountdown();
        super.onDestroy();
    }
}
