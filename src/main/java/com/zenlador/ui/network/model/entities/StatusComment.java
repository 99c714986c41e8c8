/*
 * Holds one comment as parsed from the API, keeps its first two floor replies in their own fields,
 * and carries a prepared text layout for the list. The setters reshape raw values on the way in:
 * the time goes through Status.formatTime and the source loses its html tags.
 * createSpannableString must run after the text and floors are set, because the layout is built
 * from them and is never parceled. writeToParcel and the Parcel constructor handle the same fields
 * in the same order, with more_info behind a presence byte.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

import java.util.List;

/**
 * A comment (or repost) in a status's comment list, with up to two floor replies and a summary
 * of the further ones (more_info).
 */
public class StatusComment implements Parcelable {
    public long id;
    public long mid;
    public String idstr;
    public String text;
    public String created_at;
    public String source;
    public User user;
    public Status status;
    public StatusComment reply_comment;
    public int like_counts;
    public boolean isLike;
    /** The url of a picture attached to the comment, if any. */
    public String comment_url;
    public FloorComment firstFloorComment;
    public FloorComment secondFloorComment;
    /**
     * Not Parcelable itself, so writeToParcel flattens it field by field and the Parcel
     * constructor rebuilds it.
     */
    private MoreInfo more_info;

    /**
     * Transient and left out of the parcel, so it is null on any new or unparceled instance until
     * createSpannableString runs again.
     */
    public transient StaticLayout staticLayout;

    public StatusComment() {
    }

    public void setCreated_at(String created_at) {
        // The stored value is the formatted one, and the Parcel constructor assigns it back
        // directly, so it is not formatted a second time.
        this.created_at = Status.formatTime(created_at, false);
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        // Removes every tag and keeps the text between them, so "<a href=\"x\">Android</a>"
        // becomes "Android"; a null source stays null.
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    /** The floor replies as the API lists them; the first two are shown. */
    public void setComments(List<FloorComment> comments) {
        // With a list of three, the first two entries are set and the third is dropped; with one
        // entry, secondFloorComment is null; with a null or empty list, both are cleared.
        firstFloorComment = comments != null && comments.size() > 0 ? comments.get(0) : null;
        secondFloorComment = comments != null && comments.size() > 1 ? comments.get(1) : null;
    }

    public MoreInfo getMore_info() {
        return more_info;
    }

    public void setMore_info(MoreInfo more_info) {
        this.more_info = more_info;
    }

    /** Lays out the text and the floor replies, with the comment short url types. */
    public void createSpannableString() {
        // A null text gives a null layout, but the floors are still laid out on their own.
        staticLayout = text == null ? null : Status.buildLayout(RichTextParser.linkify(text, true), 0, false);
        if (firstFloorComment != null) {
            firstFloorComment.createSpannableString();
        }
        if (secondFloorComment != null) {
            secondFloorComment.createSpannableString();
        }
    }

    /**
     * The line under the floors that leads to all replies, e.g. "n replies", with the user it
     * names.
     */
    public static class MoreInfo {
        private String name;
        private String text;
        private User user;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(mid);
        dest.writeString(idstr);
        dest.writeString(text);
        dest.writeString(created_at);
        dest.writeString(source);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(reply_comment, flags);
        dest.writeInt(like_counts);
        dest.writeByte(isLike ? (byte) 1 : (byte) 0);
        dest.writeString(comment_url);
        dest.writeParcelable(firstFloorComment, flags);
        dest.writeParcelable(secondFloorComment, flags);
        // A 1 byte tells the reader that the three MoreInfo fields follow and a 0 says they are
        // absent, so a null more_info comes back null.
        dest.writeByte(more_info != null ? (byte) 1 : (byte) 0);
        if (more_info != null) {
            dest.writeString(more_info.name);
            dest.writeString(more_info.text);
            dest.writeParcelable(more_info.user, flags);
        }
    }

    protected StatusComment(Parcel in) {
        // readParcelable needs a loader that can find the User, Status, StatusComment and
        // FloorComment classes, so this class's own loader is used.
        ClassLoader loader = StatusComment.class.getClassLoader();
        id = in.readLong();
        mid = in.readLong();
        idstr = in.readString();
        text = in.readString();
        created_at = in.readString();
        source = in.readString();
        user = in.readParcelable(loader);
        status = in.readParcelable(loader);
        reply_comment = in.readParcelable(loader);
        like_counts = in.readInt();
        // Reads back the 1 or 0 byte written for isLike.
        isLike = in.readByte() != 0;
        comment_url = in.readString();
        firstFloorComment = in.readParcelable(loader);
        secondFloorComment = in.readParcelable(loader);
        // Must match the presence byte written last in writeToParcel; any change to the field
        // order has to be made in both places.
        if (in.readByte() != 0) {
            more_info = new MoreInfo();
            more_info.name = in.readString();
            more_info.text = in.readString();
            more_info.user = in.readParcelable(loader);
        }
    }

    public static final Parcelable.Creator<StatusComment> CREATOR = new Parcelable.Creator<StatusComment>() {
        @Override
        public StatusComment createFromParcel(Parcel source) {
            return new StatusComment(source);
        }

        @Override
        public StatusComment[] newArray(int size) {
            return new StatusComment[size];
        }
    };
}
