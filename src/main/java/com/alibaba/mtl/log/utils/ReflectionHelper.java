package com.alibaba.mtl.log.utils;

/**
 * Reflective calls that answer null when the class or method is missing or the call fails.
 */
class ReflectionHelper {

    static Object invokeStaticMethod(String className, String methodName) {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static Object invokeMethod(Object target, String methodName) {
        return invokeMethod(target, methodName, new Object[0]);
    }

    static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            return target.getClass().getMethod(methodName, parameterTypes).invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
