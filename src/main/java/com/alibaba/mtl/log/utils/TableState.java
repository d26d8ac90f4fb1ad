/*
 * Holds a 256-entry int table with count and index fields, all starting at zero.
 */
package com.alibaba.mtl.log.utils;

class TableState {
    public int count;
    public int index;
    public int[] table = new int[256];
}
