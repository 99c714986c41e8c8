package com.zenlador.ui.network.model.entities;

import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

/**
 * A like someone gave to my status or comment; text is the line shown for it.
 */
public class Attitude {
    private long id;
    private String created_at;
    private String source;
    private String text;
    private User user;
    private Status status;
    private Comment comment;

    /**
     * transient: the layout is built by createSpannableString and is never read from or written as
     * JSON.
     */
    public transient StaticLayout staticLayout;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        // The time is formatted on the way in, so getCreated_at returns the text shown rather than
        // the server's time.
        this.created_at = Status.formatTime(created_at, false);
    }

    public String getSource() {
        return source;
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        // E.g. "<a href=\"x\">App</a>" becomes "App"; null stays null.
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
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

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /** Prepares the layouts of the like's line, of the liked comment and the status picture. */
    public void createSpannableString() {
        // A like with no text gets no layout.
        staticLayout = text == null ? null : Status.buildLayout(RichTextParser.linkify(text), 0, false);
        if (comment != null) {
            comment.createSpannableString();
        }
        if (status != null) {
            // The quoted status is refreshed too, because a row may show its picture.
            status.refreshImageType();
            if (status.retweeted_status != null) {
                status.retweeted_status.refreshImageType();
            }
        }
    }
}
