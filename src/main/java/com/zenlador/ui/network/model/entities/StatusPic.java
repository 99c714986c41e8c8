/*
 * Holds a picture's id and url and passes them between Android components as a Parcelable.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture in a user's photo album: the status it belongs to (id) and its url.
 */
public class StatusPic implements Parcelable {
    private long id;
    private String url;

    public StatusPic() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id and then url, so the two orders must stay in step.
        dest.writeLong(id);
        dest.writeString(url);
    }

    /**
     * Reached through CREATOR; a url written as null is read back as null.
     */
    protected StatusPic(Parcel in) {
        id = in.readLong();
        url = in.readString();
    }

    public static final Parcelable.Creator<StatusPic> CREATOR = new Parcelable.Creator<StatusPic>() {
        @Override
        public StatusPic createFromParcel(Parcel source) {
            return new StatusPic(source);
        }

        @Override
        public StatusPic[] newArray(int size) {
            return new StatusPic[size];
        }
    };
}
