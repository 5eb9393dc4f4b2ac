package com.dalleria.mvaccine.crypto;

import android.os.Parcel;
import android.os.Parcelable;

/** The certificate policy filter handed to {@link NpkiCertLister}: entries "name;policy-bytes". */
public final class KSHsmNet implements Parcelable {
    public static final KSHsmNet instance = new KSHsmNet();
    public static final Parcelable.Creator CREATOR = new KSHsmNetCreator();

    private byte[][] acceptableList = new byte[0][];

    public int getNumberOfPolicy() {
        return acceptableList.length;
    }

    public byte[][] getAcceptablelist() {
        return acceptableList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
