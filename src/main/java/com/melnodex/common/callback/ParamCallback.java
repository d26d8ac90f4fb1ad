package com.melnodex.common.callback;

public interface ParamCallback<T> {
    T invoke(Object param1, Object param2);
}
