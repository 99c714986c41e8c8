/*
 * Extends Status for a reposted status, changing how the user is set and adding its own Parcel
 * form. setUser takes a raw JSON string. It parses a User only when that string is non-empty and
 * does not start with [, then gives the user an @-prefixed display name. That name comes from the
 * remark or, if the remark is empty, from the screen name. setDetailUser takes a ready User and
 * sets the same name without the @.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class RepostStatus extends Status {
    @Override
    public void setUser(String userString) {
        if (!TextUtils.isEmpty(userString)) {
            // A string starting with [ is a JSON array rather than an object, so it is skipped. In
            // that case, and for an empty string, user keeps its previous value.
            if (!userString.startsWith("[")) {
                user = JSON.parseObject(userString, User.class);
                if (user != null) {
                    // The remark wins over the screen name. With an empty or null remark and
                    // screen name bob the result is @bob; with remark Bob it is @Bob.
                    if (TextUtils.isEmpty(user.remark)) {
                        user.setScreenNameOrRemark("@" + user.screen_name);
                    } else {
                        user.setScreenNameOrRemark("@" + user.remark);
                    }
                }
            }
        }
    }

    /**
     * Expects a non-null user, because user.remark is read right after the assignment.
     */
    public void setDetailUser(User user) {
        this.user = user;
        if (TextUtils.isEmpty(user.remark)) {
            user.setScreenNameOrRemark(user.screen_name);
        } else {
            user.setScreenNameOrRemark(user.remark);
        }
    }

    public RepostStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false; the constructor turns
        // it back with byte != 0.
        dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
        dest.writeString(this.list_id);
        dest.writeString(this.created_at_translaed);
        dest.writeString(this.created_at);
        dest.writeLong(this.id);
        dest.writeLong(this.mid);
        dest.writeString(this.idstr);
        dest.writeString(this.text);
        dest.writeString(this.source);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.truncated ? (byte) 1 : (byte) 0);
        dest.writeString(this.pic);
        dest.writeByte(this.isMultiImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail_pic);
        dest.writeString(this.bmiddle_pic);
        dest.writeString(this.original_pic);
        dest.writeParcelable(this.geo, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.retweeted_status, flags);
        dest.writeString(this.reposts_count);
        dest.writeString(this.comments_count);
        dest.writeString(this.attitudes_count);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deleted);
        // Reading rebuilds each element of pic_urls through Url.CREATOR, so the list written here
        // must hold Url instances.
        dest.writeTypedList(this.pic_urls);
        dest.writeStringArray(this.pic_ids);
        dest.writeString(this.videoUrl);
        dest.writeString(this.short_url);
        dest.writeString(this.long_url);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoCover);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeByte(this.is_long_pic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLongText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPic ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. A new field must
     * be added at the same position in both places, or every later read takes the wrong bytes.
     */
    protected RepostStatus(Parcel in) {
        this.gif = in.readByte() != 0;
        this.list_id = in.readString();
        this.created_at_translaed = in.readString();
        this.created_at = in.readString();
        this.id = in.readLong();
        this.mid = in.readLong();
        this.idstr = in.readString();
        this.text = in.readString();
        this.source = in.readString();
        this.favorited = in.readByte() != 0;
        this.truncated = in.readByte() != 0;
        this.pic = in.readString();
        this.isMultiImage = in.readByte() != 0;
        this.thumbnail_pic = in.readString();
        this.bmiddle_pic = in.readString();
        this.original_pic = in.readString();
        this.geo = in.readParcelable(Geo.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.retweeted_status = in.readParcelable(RepostStatus.class.getClassLoader());
        this.reposts_count = in.readString();
        this.comments_count = in.readString();
        this.attitudes_count = in.readString();
        this.isLike = in.readByte() != 0;
        this.deleted = in.readInt();
        this.pic_urls = in.createTypedArrayList(Url.CREATOR);
        this.pic_ids = in.createStringArray();
        this.videoUrl = in.readString();
        this.short_url = in.readString();
        this.long_url = in.readString();
        this.isVideo = in.readByte() != 0;
        this.videoCover = in.readString();
        this.videoTitle = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.is_long_pic = in.readByte() != 0;
        this.isLongText = in.readByte() != 0;
        this.hasPic = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays for Parcel array reads.
     */
    public static final Parcelable.Creator<RepostStatus> CREATOR = new Parcelable.Creator<RepostStatus>() {
        @Override
        public RepostStatus createFromParcel(Parcel source) {
            return new RepostStatus(source);
        }

        @Override
        public RepostStatus[] newArray(int size) {
            return new RepostStatus[size];
        }
    };
}
