/*
 * Holds where a status was sent from and is passed as a Parcelable. It writes type and then
 * coordinates, and the Parcel constructor reads them back in that order.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a status was sent from: type "Point", coordinates latitude then longitude.
 */
public class Geo implements Parcelable {
    public String type;
    public double[] coordinates;

    public Geo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // A null array is written as a negative length and createDoubleArray returns null for it,
        // so null survives the round trip.
        dest.writeDoubleArray(coordinates);
    }

    protected Geo(Parcel in) {
        type = in.readString();
        coordinates = in.createDoubleArray();
    }

    public static final Parcelable.Creator<Geo> CREATOR = new Parcelable.Creator<Geo>() {
        @Override
        public Geo createFromParcel(Parcel source) {
            return new Geo(source);
        }

        @Override
        public Geo[] newArray(int size) {
            return new Geo[size];
        }
    };
}
