package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.common.log.Logger;
import com.melnodex.video.ui.view.AdBannerHelper;

/**
 * The game's activity, called by NativeInteraction. Sign-in and billing are stand-ins: no such
 * service is part of this project.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    public static AppActivity Instance;
    public AdBannerHelper banner = new AdBannerHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }

    public void showBannerAd(boolean show, int x, int y) {
        banner.showBannerAd(this, show, x, y);
    }

    /** Sign-in stand-in. */
    public void login() {
        Logger.i(TAG, "login: no sign-in service");
    }

    /** Billing stand-in: no payment is made, the order stays unpaid. */
    public void a(String orderNo, int price) {
        Logger.i(TAG, "order " + orderNo + " price " + price + ": unpaid");
    }

    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    protected void onDestroy() {
        banner.release();
        super.onDestroy();
    }
}
