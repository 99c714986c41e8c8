/*
 * Holds a user's profile and follow state as parsed from JSON and builds, on demand, a text layout
 * for the name a status shows for that user. The shown name and its layout are kept apart from the
 * parsed fields: setScreenNameOrRemark drops the old layout, getNameLayout builds one on first
 * use, and refreshNameLayout rebuilds it at once. writeToParcel and the Parcel constructor handle
 * the same fields in the same order, including the shown name but not its layout.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.StaticLayout;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the API returns it (users/show, status and comment authors, follow lists).
 */
public class User implements Parcelable {
    public long id;
    public String idstr;
    public String screen_name;
    public String name;
    public String remark;
    public String description;
    public String location;
    public String gender;
    public String profile_image_url;
    public String avatar_large;
    public String cover_image_phone;
    public int followers_count;
    public int friends_count;
    public int statuses_count;
    public int favourites_count;
    public boolean verified;
    public int verified_type;
    public String verified_reason;
    public boolean following;
    public boolean follow_me;
    public String created_at;

    /**
     * The name a status shows for its author ("@name" for a reposted one). Its layout is made
     * when first asked for, so parsing a user needs no text paint.
     */
    public transient String screenNameOrRemark;
    /**
     * Cache of the laid-out shown name; it is never parceled, so an unparceled user rebuilds it on
     * the next getNameLayout call.
     */
    private transient StaticLayout nameLayout;

    public void setScreenNameOrRemark(String name) {
        screenNameOrRemark = name;
        // Clearing the cache makes the next getNameLayout lay out the new name instead of
        // returning the old layout.
        nameLayout = null;
    }

    /**
     * Keeps fastjson from treating this getter as a property and writing the layout into the JSON.
     */
    @JSONField(serialize = false)
    public StaticLayout getNameLayout() {
        // Builds only when nothing is cached and a name is set; with a null name it returns null
        // on every call without building anything.
        if (nameLayout == null && screenNameOrRemark != null) {
            refreshNameLayout();
        }
        return nameLayout;
    }

    /**
     * Lays the shown name out again, after the name or the font size changed.
     */
    public void refreshNameLayout() {
        // Unlike getNameLayout, this rebuilds even when a layout is already cached, and a null
        // name clears the cache.
        nameLayout = screenNameOrRemark == null ? null : Status.buildLayout(screenNameOrRemark, 0, true);
    }

    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(idstr);
        dest.writeString(screen_name);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(gender);
        dest.writeString(profile_image_url);
        dest.writeString(avatar_large);
        dest.writeString(cover_image_phone);
        dest.writeInt(followers_count);
        dest.writeInt(friends_count);
        dest.writeInt(statuses_count);
        dest.writeInt(favourites_count);
        // Each boolean goes out as one byte, 1 or 0, and is read back with != 0.
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeInt(verified_type);
        dest.writeString(verified_reason);
        dest.writeByte(following ? (byte) 1 : (byte) 0);
        dest.writeByte(follow_me ? (byte) 1 : (byte) 0);
        dest.writeString(created_at);
        // The shown name is parceled even though it is transient; its layout is left out and
        // rebuilt when next asked for.
        dest.writeString(screenNameOrRemark);
    }

    protected User(Parcel in) {
        id = in.readLong();
        idstr = in.readString();
        screen_name = in.readString();
        name = in.readString();
        remark = in.readString();
        description = in.readString();
        location = in.readString();
        gender = in.readString();
        profile_image_url = in.readString();
        avatar_large = in.readString();
        cover_image_phone = in.readString();
        followers_count = in.readInt();
        friends_count = in.readInt();
        statuses_count = in.readInt();
        favourites_count = in.readInt();
        verified = in.readByte() != 0;
        verified_type = in.readInt();
        verified_reason = in.readString();
        following = in.readByte() != 0;
        follow_me = in.readByte() != 0;
        created_at = in.readString();
        // Must stay last to match writeToParcel; nameLayout stays null here.
        screenNameOrRemark = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
