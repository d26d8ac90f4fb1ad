/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties.get through
 * reflection, which is looked up again on every call. Any failure is logged and yields an empty
 * string. getWithDefault returns that empty string, not defaultValue, when reflection fails, and
 * otherwise passes defaultValue to the platform for unset keys.
 */
package com.alibaba.mtl.log.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProperties {

    private static final String TAG = SystemProperties.class.getSimpleName();

	public static String get(String key) {	
	    String ret = "";
	    
	    try {
	    	Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method mtd = systemPropertiesClass.getMethod("get", new Class[]{String.class});
	    	ret = (String) mtd.invoke(null, new Object[]{key});
	    } catch (Exception e) {
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
	    
	    return ret;
	}
	
    public static String getWithDefault(String key, String defaultValue)
    {
        String value = "";
        try
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", new Class[] { String.class, String.class });
            value = (String)m.invoke(null, new Object[] { key, defaultValue });
        }
        catch (Exception e)
        {
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
        return value;
    }

}
