package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    /** Creates an instance of SplashHandler */
    SplashHandler(SplashActivity activity) {
        splashActivity = activity;
    }

    /** Handles a message sent to the splash handler. */
    @Override
    public void handleMessage(Message message) {
        // Any message triggers this, whatever its contents.
        Intent intent = new Intent().setClass(splashActivity,
                org.cocos2dx.javascript.AppActivity.class);      //跳转到你的页面
        splashActivity.startActivity(intent);
        // Finishing the splash after starting AppActivity keeps Back from returning to it.
        splashActivity.finish();
    }

    /** Reference to the splash activity. */
    final SplashActivity splashActivity;
}
