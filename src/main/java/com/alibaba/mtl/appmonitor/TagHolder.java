/*
 * Holds a package-private map of string keys to string values.
 */
package com.alibaba.mtl.appmonitor;

import java.util.Map;

public class TagHolder {
    Map<String, String> values;
}
