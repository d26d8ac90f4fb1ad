package com.alibaba.mtl.appmonitor;

import android.os.Parcel;

public class Transaction {

    public static Transaction readFromParcel(Parcel source) {
        return new Transaction();
    }
}
