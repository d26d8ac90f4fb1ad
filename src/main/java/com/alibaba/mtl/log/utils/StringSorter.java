/*
 * Singleton that sorts a string array in place with one of two comparators held per instance,
 * chosen by the isNeedNullSafe flag.
 */
package com.alibaba.mtl.log.utils;

import java.util.Arrays;
import java.util.Comparator;

public class StringSorter {
    
    private static StringSorter instance = new StringSorter();
    private StringSorter(){
    	
    }
    
    public static StringSorter getInstance(){
    	return instance;
    }

    public String[] sort(String[] strArray, boolean isNeedNullSafe) {
        Comparator selectedCmp = null;
        if(isNeedNullSafe) {
            selectedCmp = nullSafeComparator;
        } else {
            selectedCmp = defaultComparator;
        }
        // A null or empty array gives null instead of the array; otherwise the same array is
        // returned, now reordered.
        if(selectedCmp == null || strArray == null || strArray.length <= 0) {
            return null;
        }
        Arrays.sort(strArray, selectedCmp);
        return strArray;
    }
    
    private ReverseStringComparator defaultComparator = new ReverseStringComparator(this);
    private NullSafeComparator nullSafeComparator = new NullSafeComparator(this);
}
