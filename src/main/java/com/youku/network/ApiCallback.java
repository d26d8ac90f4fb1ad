package com.youku.network;

/**
 * Receives the results of a call.
 */
public interface ApiCallback {

  void onResult(NetworkResponse response);

  void onResults(NetworkResponse[] responses);

  void onFinish();
}
