/*
 * Splash view that shows a loading animation while a countdown runs and holds work given to
 * runAfterAd until the countdown ends. showAd starts countdownTimer at 2, and CountdownListener
 * decrements the package-private countdown field on each tick, calling listener and
 * runPendingAfterAd at -1. isAdShowing depends only on that field, so stopCountdown and
 * restartCountdown pause and resume without losing the remaining count.
 */
package com.melnodex.video.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.core.App;
import com.melnodex.common.callback.ParamCallback;
import com.melnodex.ui.util.ViewUtils;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.core.timer.Countdown;
import com.melnodex.common.log.Logger;
import com.melnodex.video.util.DimenUtils;

import shoujiduoduo.duovideolib.R;

/**
 * 闪屏广告视图，带加载动画和倒计时。
 */
public class VideoSplashAdView extends RelativeLayout {

    private static final String AD_EVENT_TAG = "GDT_AD_EVENT";
    private static final String AD_SHOW_EVENT = "ad_show";
    private static final String AD_CLICK_EVENT = "ad_click";


    private TextView titleText;

    public interface SplashAdListener {
        /** 用于处理闪屏点击事件 */
        public void onAdClicked(String url);

        /** 用于处理闪屏广告展示时的逻辑 */
        public void onAdShown();

        /** 用于处理闪屏广告倒计时结束 */
        public void onCountdownFinished();
    }

    private Context context;

    private int adDuration;
    private View mainLayout = null;
    private View titleLayout = null;

    private ParamCallback<Object> afterAdCallback = null;

    /**
     * Removes the header and all padding. showAdHeader restores 20 dp on the left, top and right,
     * but none at the bottom.
     */
    public void hideAdHeader() {
        titleLayout.setVisibility(GONE);
        mainLayout.setPadding(0, 0, 0, 0);
    }

    public void showAdHeader() {
        titleLayout.setVisibility(VISIBLE);
        int pad = DimenUtils.dpToPx(App.getContext(), 20.0F);
        mainLayout.setPadding(pad, pad, pad, 0);
    }

    /**
     * Declared before countdownTimer because field initializers run in order and the timer is
     * built with this listener. Swapping the two would pass null.
     */
    private Countdown.TickListener countdownListener = new CountdownListener(this);

    // 倒计时刷新频率和开屏的广告倒计时秒数
    private long intervalMs = 1000;
    Countdown countdownTimer = new Countdown(countdownListener);
    /**
     * Holds the remaining ticks, and -1 or lower means finished. It starts at 0, which isAdShowing
     * already counts as showing.
     */
    int countdown = 0;

    public VideoSplashAdView(Context context) {
        this(context, null);
    }

    public VideoSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view before initViews, because findViewById finds the
        // children only after inflation.
        inflater.inflate(R.layout.gdt_view, this);
        initViews(context, attrs);
    }

    /**
     * An earlier pending callback is dropped first. The new one runs at once when no ad is
     * showing, otherwise when the countdown finishes. A null callback changes nothing.
     */
    public void runAfterAd(ParamCallback<Object> callback) {
        Logger.i("lxpmoon", "doAfterAd");
        if (callback != null) {
            this.afterAdCallback = null;
            if (!isAdShowing()) {
                callback.invoke(null, null);
            } else {
                this.afterAdCallback = callback;
            }
        }
    }

    final void runPendingAfterAd() {
        Logger.i("lxpmoon", "workAfterAd");
        if (afterAdCallback != null) {
            afterAdCallback.invoke(null, null);
            afterAdCallback = null;
        }
    }

    // 显示加载动画并开始2秒倒计时
    public boolean showAd(String mainImage, int width, int height, boolean resize) {
        showLoading();
        // Counting from 2 takes three ticks (2 to 1, 1 to 0, 0 to -1), because the listener
        // finishes only at -1.
        beginCountdown(2);
        setVisibility(View.VISIBLE);
        return false;

    }

    private void showLoading() {
        setLoadingVisible(true);
    }

    private void setLoadingVisible(boolean visible) {
        ImageView loadingView = findViewById(R.id.no_ad_loading);
        // Does nothing unless the view exists and its drawable is an AnimationDrawable.
        if (loadingView != null
                && loadingView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingView
                    .getDrawable();
            if (visible) {
                loadingView.setVisibility(VISIBLE);
                loadingAnim.start();
            } else {
                loadingView.setVisibility(GONE);
                loadingAnim.stop();
            }
        }

    }

    public void stopCountdown() {
        // Only a running countdown is stopped, and the remaining count is kept for
        // restartCountdown.
        if (countdownTimer != null && isAdShowing()) {
            countdownTimer.stop();
        }
    }

    public void restartCountdown() {
        if (countdownTimer != null && isAdShowing()) {
            // A pending after-ad callback stays for the finish. Ticks use a fixed 1000 ms and
            // continue from the current countdown instead of resetting it.
            countdownTimer.start(intervalMs);
        }
    }

    public void hideAd() {
        // Hiding does not stop the countdown, so a pending callback can still run later.
        setVisibility(GONE);
        setLoadingVisible(false);
    }

    public void setTitle(String text) {
        ViewUtils.setText(this, R.id.item_title_tv, text);
    }

    private TextView titleView = null;
    private TextView subtitleView = null;
    private DuoImageView adImage = null;
    private TextView adLabel = null;

    private void initViews(Context context, AttributeSet attrs) {
        mainLayout = findViewById(R.id.main_layout);
        titleView = findViewById(R.id.item_title_tv);
        titleLayout = findViewById(R.id.title_layout);
    }

    private void beginCountdown(int duration) {
        countdown = duration;
        countdownTimer.start(intervalMs);
    }

    public boolean isAdShowing() {
        // Comes from the countdown field alone, not from visibility.
        return countdown >= 0;
    }

    /**
     * Package-private so CountdownListener can call onCountdownFinished.
     */
    SplashAdListener listener = null;

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

}
