/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.mtl.appmonitor;

public class AppMonitorStub {
}
