package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Sorts strings in descending order; the owner field is held but never read here.
 */
class ReverseStringComparator implements Comparator {
    final StringSorter owner;

    ReverseStringComparator(StringSorter sorter) {
        this.owner = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Non-String arguments fail the cast with ClassCastException.
        return compareStrings((String) o1, (String) o2);
    }

    public int compareStrings(String arg1, String arg2) {
        // Null and empty strings are equal to each other and sort after every other string.
        if (TextUtils.isEmpty(arg1) || TextUtils.isEmpty(arg2)) {
            return TextUtils.isEmpty(arg1) == TextUtils.isEmpty(arg2) ? 0 : (TextUtils.isEmpty(arg1) ? 1 : -1);
        }
        return arg1.compareTo(arg2) * -1;
    }
}
