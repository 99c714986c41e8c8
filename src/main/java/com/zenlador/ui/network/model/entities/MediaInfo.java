/*
 * Parcelable video description that holds a duration, a name and four candidate URLs. getVideoUrl
 * picks the best available URL in a fixed order of preference. setStream_url_hd and
 * updateStreamUrl keep stream_url in step with the HD stream, and getDuration turns a string of
 * seconds into formatted time. writeToParcel and the Parcel constructor share one field order.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenlador.ui.util.TimeFormatter;

/**
 * 微博视频解析
 */

public class MediaInfo implements Parcelable {

    private String duration;

    /**
     * Both null and empty give an empty string.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    private String stream_url;

    /**
     * Returns the first non-empty URL of stream_url_hd, mp4_hd_url and mp4_sd_url; otherwise it
     * returns stream_url as it is, which may be null or empty.
     */
    public String getVideoUrl() {
        if(!TextUtils.isEmpty(stream_url_hd))
        {
            return stream_url_hd;
        }
        else if(!TextUtils.isEmpty(mp4_hd_url))
        {
            return mp4_hd_url;
        }
        else if(!TextUtils.isEmpty(mp4_sd_url))
        {
            return mp4_sd_url;
        }
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getStream_url_hd() {
        return stream_url_hd;
    }

    /**
     * Sets both fields unconditionally, so passing null clears stream_url too, unlike
     * setStream_url_hd.
     */
    public void updateStreamUrl(String streamUrlHd)
    {
        stream_url_hd = streamUrlHd;
        stream_url = streamUrlHd;
    }

    public void setStream_url_hd(String stream_url_hd) {
        this.stream_url_hd = stream_url_hd;
        // Only a non-empty HD URL overwrites stream_url; null or empty leaves the earlier fallback
        // in place.
        if(!TextUtils.isEmpty(this.stream_url_hd)) {
            stream_url = this.stream_url_hd;
        }
    }

    private String stream_url_hd ;
    @NonNull
    public String getDuration() {
        // Parses the seconds as a float and scales them to milliseconds, so "12.5" becomes 12500
        // before formatting; a non-numeric string throws NumberFormatException.
        return TextUtils.isEmpty(duration)?"":TimeFormatter.formatDuration((long) (Float.parseFloat(duration)*DateUtils.SECOND_IN_MILLIS));
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings go out in this order, and the Parcel constructor must read them back in the
        // same order.
        dest.writeString(this.duration);
        dest.writeString(this.name);
        dest.writeString(this.stream_url);
        dest.writeString(this.stream_url_hd);
        dest.writeString(this.mp4_hd_url);
        dest.writeString(this.mp4_sd_url);
    }

    public MediaInfo() {
    }

    protected MediaInfo(Parcel in) {
        this.duration = in.readString();
        this.name = in.readString();
        this.stream_url = in.readString();
        this.stream_url_hd = in.readString();
        this.mp4_hd_url = in.readString();
        this.mp4_sd_url = in.readString();
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    private String mp4_hd_url;

    private String mp4_sd_url;

    public String getMp4_hd_url() {
        return mp4_hd_url;
    }

    public void setMp4_hd_url(String mp4_hd_url) {
        this.mp4_hd_url = mp4_hd_url;
    }

    public String getMp4_sd_url() {
        return mp4_sd_url;
    }

    public void setMp4_sd_url(String mp4_sd_url) {
        this.mp4_sd_url = mp4_sd_url;
    }
}
