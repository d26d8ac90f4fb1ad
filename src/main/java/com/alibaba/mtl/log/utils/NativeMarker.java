/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alibaba.mtl.log.utils;

class NativeMarker {
}
