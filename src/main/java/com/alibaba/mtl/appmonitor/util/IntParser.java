/*
 * Turns a string into an int, falling back to 0. A value that parseInt still rejects after the
 * TextUtils check, such as one beyond int range, also yields 0.
 */
package com.alibaba.mtl.appmonitor.util;

/**
 * 解析int类型的工具
 *
 */
public class IntParser {
    
    /**
     * 对传入的字符串内容进行判断，如果为整数则返回对应的int结果，否则返回0
     */
    public static int parseIntOrZero(String value) {
        if (TextUtils.isInteger(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        
        return 0;
    }
}
