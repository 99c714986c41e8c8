/*
 * Holds one thumbnail url of a status picture and parcels it as a single string.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a status (an entry of pic_urls).
 */
public class Url implements Parcelable {
    public String thumbnail_pic;

    public Url() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written; the Parcel constructor reads it back the same way, and a null
        // url stays null.
        dest.writeString(thumbnail_pic);
    }

    protected Url(Parcel in) {
        thumbnail_pic = in.readString();
    }

    public static final Parcelable.Creator<Url> CREATOR = new Parcelable.Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel source) {
            return new Url(source);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };
}
