/*
 * Holds a floor reply, its author and a cached text layout, and is passed around as a Parcelable.
 * The layout is transient and is not written to the parcel, so it is null after unparcelling until
 * createSpannableString runs again.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

/**
 * A reply shown on a floor under a status comment, laid out as "name: text".
 */
public class FloorComment implements Parcelable {
    public long id;
    public String idstr;
    public String text;
    public String created_at;
    public User user;

    public transient StaticLayout staticLayout;

    public FloorComment() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A null text counts as empty, and a user puts the screen name in front, so screen name "x"
     * and text "hi" give "x: hi". Width 0 makes buildLayout use the text width setting.
     */
    public void createSpannableString() {
        String content = text == null ? "" : text;
        if (user != null) {
            content = user.screen_name + ": " + content;
        }
        staticLayout = Status.buildLayout(RichTextParser.linkify(content, true), 0, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or each value lands
        // in the wrong field.
        dest.writeLong(id);
        dest.writeString(idstr);
        dest.writeString(text);
        dest.writeString(created_at);
        dest.writeParcelable(user, flags);
    }

    protected FloorComment(Parcel in) {
        id = in.readLong();
        idstr = in.readString();
        text = in.readString();
        created_at = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<FloorComment> CREATOR = new Parcelable.Creator<FloorComment>() {
        @Override
        public FloorComment createFromParcel(Parcel source) {
            return new FloorComment(source);
        }

        @Override
        public FloorComment[] newArray(int size) {
            return new FloorComment[size];
        }
    };
}
