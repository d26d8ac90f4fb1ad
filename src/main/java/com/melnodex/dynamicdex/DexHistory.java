/*
 * Maps ad SDK bundle version strings to short change notes; getDes looks up one version and
 * showHistory prints the whole map in HashMap order.
 */
package com.melnodex.dynamicdex;

import java.util.HashMap;

public class DexHistory {
    public static HashMap<String, String> mHistory = new HashMap<String, String>();

    static {
        mHistory = new HashMap<String, String>();
        mHistory.put("0.0.7", "加入今日头条");
        mHistory.put("0.0.8", "加入广电通");
        mHistory.put("0.0.9", "更新百度sdk5.1");
        mHistory.put("0.1.0", "取消今日头条");
        mHistory.put("0.1.1", "百度内置jar包更名");
        mHistory.put("0.1.2", "加入广电通banner");
        mHistory.put("0.1.3", "升级广点通sdk至4.28.902，支持banner，原生，开屏");
    }

    public static String getDes(String ver) {
        // A version that is not in the map gets a fixed "no such version" message instead of null.
        if (mHistory.containsKey(ver)) {
            return mHistory.get(ver);
        } else {
            return "没有此版本";
        }
    }

    public static String showHistory() {
        return mHistory.toString();
    }
}
