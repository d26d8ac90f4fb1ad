/*
 * Empty activity that adds nothing to Activity; the feedback bridge call opens it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
