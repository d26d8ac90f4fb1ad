/*
 * Rebuilds Transaction objects from a Parcel by delegating to Transaction.readFromParcel, and
 * allocates typed Transaction arrays for newArray.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Creator type, so the interface methods return Object and forward to the typed
 * helpers.
 */
final class TransactionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readTransaction(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTransactionArray(size);
    }

    public Transaction readTransaction(Parcel source) {
        return Transaction.readFromParcel(source);
    }

    public Transaction[] newTransactionArray(int size) {
        return new Transaction[size];
    }
}
