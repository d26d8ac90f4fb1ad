package com.youku.network.convert;

import com.youku.network.NetworkResponse;

/**
 * Turns a transport's response of type O into a NetworkResponse (I is the transport's request).
 */
public interface Converter<I, O> {

    NetworkResponse toResponse(O response);
}
