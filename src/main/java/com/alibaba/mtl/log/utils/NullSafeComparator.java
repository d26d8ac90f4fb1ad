package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Compares strings, treating any pair with an empty or null side as equal.
 */
class NullSafeComparator implements Comparator {

    NullSafeComparator(StringSorter stringSorter) {
        mStringSorter = stringSorter;
    }
    @Override
    public int compare(Object d1, Object d2) {
        return compareStrings((String )d1,(String )d2);
    }
    
    public int compareStrings(String s1, String s2) {
        if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            return s1.compareTo(s2);
        } else {
            return 0;
        }
    }
    
    final StringSorter mStringSorter;
}
