/*
 * Orders strings for StringSorter's null-safe sort: non-empty strings use natural String order,
 * while null and empty strings compare equal and sort first.
 */
package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Compares strings in ascending order; null and empty strings are equal and sort first.
 */
class NullSafeComparator implements Comparator {

    NullSafeComparator(StringSorter stringSorter) {
        mStringSorter = stringSorter;
    }
    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String )o1,(String )o2);
    }
    
    public int compareStrings(String s1, String s2) {
        if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            return s1.compareTo(s2);
        } else {
            // Example: compare(null, "a") gives -1, compare("a", "") gives 1, and compare("",
            // null) gives 0.
            return TextUtils.isEmpty(s1) == TextUtils.isEmpty(s2) ? 0 : (TextUtils.isEmpty(s1) ? -1 : 1);
        }
    }
    
    final StringSorter mStringSorter;
}
