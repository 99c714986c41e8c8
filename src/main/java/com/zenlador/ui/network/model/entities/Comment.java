package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

/**
 * A comment in the comments-to-me, by-me and mention lists, with the status it belongs to and
 * the comment it replies to. It is a BaseStatus so that comment lists page and merge like status
 * lists (by id).
 */
public class Comment extends BaseStatus implements Parcelable {
    public long mid;
    public String idstr;
    public String text;
    public String source;
    public String created_at;
    public String created_at_translaed;
    public User user;
    public Status status;
    /**
     * The reply is carried along so a row can show what the comment answers.
     */
    public ReplyComment reply_comment;

    /**
     * transient and not parcelled; createSpannableString rebuilds it.
     */
    public transient StaticLayout staticLayout;

    public Status getStatus() {
        return status;
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        // E.g. "<a href=\"x\">App</a>" becomes "App"; null stays null.
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    /**
     * Prepares what a list row draws: the time, the text layout and the picture of the status.
     */
    public void createSpannableString() {
        // created_at keeps the server's time and the shown text goes to a separate field, so
        // calling this again does not format twice.
        created_at_translaed = Status.formatTime(created_at, true);
        staticLayout = text == null ? null : Status.buildLayout(RichTextParser.linkify(text), 0, false);
        if (status != null) {
            status.refreshImageType();
            if (status.retweeted_status != null) {
                status.retweeted_status.refreshImageType();
            }
        }
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out here.
     */
    public Comment() {
    }

    /** Passed to the compose screen for a reply; the layouts are made again where needed. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Comment(Parcel) field by field.
        // created_at_translaed and staticLayout are not written, so an unparcelled comment needs
        // createSpannableString again.
        dest.writeLong(id);
        dest.writeLong(mid);
        dest.writeString(idstr);
        dest.writeString(text);
        dest.writeString(source);
        dest.writeString(created_at);
        // User, Status and ReplyComment must be Parcelable to be written here.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(reply_comment, flags);
    }

    protected Comment(Parcel in) {
        id = in.readLong();
        mid = in.readLong();
        idstr = in.readString();
        text = in.readString();
        source = in.readString();
        created_at = in.readString();
        // Each type's own class loader is passed so the unparcelling can find its class.
        user = in.readParcelable(User.class.getClassLoader());
        status = in.readParcelable(Status.class.getClassLoader());
        reply_comment = in.readParcelable(ReplyComment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
