/*
 * ActiveAndroid row and Parcelable for a post draft, holding text, picture, repost id and repost
 * text. Because content is unique with REPLACE, saving a draft whose text matches a stored draft
 * replaces that row.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "post_draft")
public class Draft extends Model implements Parcelable {
    @Column(name = "content", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String content;

    @Column(name = "pic")
    public String pic;

    @Column(name = "repost_id")
    public String repost_id;

    @Column(name = "repost_string")
    public String repost_string;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings go out in a fixed order that the Parcel constructor reads back identically;
        // reordering either side scrambles the fields.
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeString(this.repost_id);
        dest.writeString(this.repost_string);
    }

    /**
     * ActiveAndroid needs this no-argument constructor to build rows when loading them.
     */
    public Draft() {
    }

    protected Draft(Parcel in) {
        this.content = in.readString();
        this.pic = in.readString();
        this.repost_id = in.readString();
        this.repost_string = in.readString();
    }

    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        public Draft createFromParcel(Parcel source) {
            return new Draft(source);
        }

        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };
}
