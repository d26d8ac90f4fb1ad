package com.youku.network;

/**
 * Type of RequestConfig's cache setting.
 */
public class RequestCache {
}
