package com.youku.httpcommunication;

import android.content.Context;

/**
 * The application context used by the network library; the app sets it.
 */
public class AppContext {
	public static Context context;
}
