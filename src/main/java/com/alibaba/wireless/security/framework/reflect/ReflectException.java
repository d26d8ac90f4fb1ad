package com.alibaba.wireless.security.framework.reflect;

public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
