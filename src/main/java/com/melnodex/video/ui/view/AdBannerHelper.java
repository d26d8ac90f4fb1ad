/*
 * Floats a Baidu banner over the activity's decor view at an x, y offset and sizes it from the
 * screen width. showBannerAd builds the AdView on the first show and reuses it after that.
 * placeAdView re-adds the view on each call so the new position applies. The adView field is
 * shared with the ad listeners and the close click handler, and release clears it so the next show
 * builds a new banner.
 */
package com.melnodex.video.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.melnodex.dynamicdex.DuoMobAdUtils;
import com.melnodex.mobads.IAdView;
import com.melnodex.video.config.AdConfig;

import shoujiduoduo.duovideolib.R;

/**
 * 悬浮在界面上的百度广告条，提供显示、隐藏、释放和关闭按钮。
 */
public class AdBannerHelper {

    /**
     * Package-private so AdCloseClickListener can hide it. It is null before the first show and
     * after release.
     */
    AdView adView;
    private ImageView closeButton;


    /**
     * With a banner present, show toggles its visibility and places it again. With none, show true
     * creates it and show false does nothing.
     */
    public void showBannerAd(Activity activity, boolean show, int x, int y) {
        if (adView != null) {
            adView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                placeAdView(activity, adView, x, y);
            }
        } else {
            if (show) {
                adView = new AdView(activity, AdConfig.VIDEO_AD_CONF.getPlaceId());
                AdView.setAppSid(activity, AdConfig.VIDEO_AD_CONF.getAppSid());
                adView.setListener(new BaiduAdListener(this, activity));
                placeAdView(activity, adView, x, y);
            }
        }
    }

    /**
     * Gets the view through DuoMobAdUtils with a DuoAdListener. A null wrapper changes nothing,
     * and an exception from the cast or the placement is swallowed.
     */
    private void loadAd(Activity activity, int x, int y) {
        IAdView adView = DuoMobAdUtils.Ins.BaiduIns.getAdViewIns(activity, AdConfig.VIDEO_AD_CONF.getAppSid(),
                AdConfig.VIDEO_AD_CONF.getPlaceId(), new DuoAdListener(this, activity));
        if (adView != null) {
            try {
                this.adView = (AdView) adView.getAdView();
                placeAdView(activity, this.adView, x, y);
            } catch (Exception e) {
            }
        }
    }

    private void placeAdView(Activity activity, View adView, int x, int y) {
        FrameLayout flAd = (FrameLayout) activity.getWindow().getDecorView();

        // The view is removed first because adding a view that already has a parent throws, so the
        // same banner can be placed again.
        if (flAd.indexOfChild(adView) >= 0) {
            flAd.removeView(adView);
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        // 广告条宽度为屏幕宽度的40%，至少200像素，宽高比20:3
        int adWidth = (int) (screenWidth * 0.4) > 200 ? (int) (screenWidth * 0.4) : 200;
        // Dividing before multiplying truncates the height. A 1080 px screen gives width 432 and
        // height 432/20*3 = 63. A 480 px screen gives 192, which is raised to 200, so the height
        // is 30.
        int adHeight = adWidth / 20 * 3;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
        params.leftMargin = x;
        params.topMargin = y;

        flAd.addView(adView, params);
    }

    /**
     * Adds the close button once, and it stays in place until release. After release, when adView
     * is null, it adds nothing.
     */
    final void addCloseButton(Activity activity) {
        if (closeButton == null && adView != null) {
            closeButton = new ImageView(activity);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 与父组件右上角对齐
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);

            closeButton.setImageResource(R.drawable.icon_delete);
            closeButton.setOnClickListener(new AdCloseClickListener(this));

            adView.addView(closeButton, rlParams);
        }
    }

    /**
     * Takes the banner off the decor view and drops the references.
     */
    public void release() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // closeButton is cleared too, so addCloseButton builds a new button for the next banner.
        adView = null;
        closeButton = null;
    }
}
