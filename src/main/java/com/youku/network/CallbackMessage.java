package com.youku.network;

/**
 * The obj of a CallbackHandler message: the callback and the results to hand it.
 */
public class CallbackMessage {
  ApiCallback callback;
  NetworkResponse[] values;
}
