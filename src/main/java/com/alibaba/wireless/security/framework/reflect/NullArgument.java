package com.alibaba.wireless.security.framework.reflect;

/**
 * Stands in for the class of a null argument when methods are matched.
 */
public class NullArgument {
}
