/*
 * Tick handler for VideoSplashAdView that lowers the countdown on each tick. When the countdown
 * reaches -1 it stops the timer, notifies the splash listener if one is set, and runs any pending
 * after-ad callback. Starting from 2, that is the third tick.
 */
package com.melnodex.video.ui.view;

import com.melnodex.common.log.Logger;
import com.melnodex.core.timer.Countdown;

class CountdownListener implements Countdown.TickListener {
        final VideoSplashAdView view;
        CountdownListener(VideoSplashAdView view) {
            this.view = view;
        }

        @Override
        public void onTick() {
            view.countdown--;
            Logger.i("lxpmoon", "展示广告剩余时间:" + view.countdown);
            if (view.countdown <= -1) {
                view.countdownTimer.stop();
                if (view.listener != null) {
                    view.listener.onCountdownFinished();
                }

                view.runPendingAfterAd();
            }
        }
    };
