package com.zenlador.ui.network.model.entities;

import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

/**
 * A comment in the comments-to-me, by-me and mention lists, with the status it belongs to and
 * the comment it replies to. It is a BaseStatus so that comment lists page and merge like status
 * lists (by id).
 */
public class Comment extends BaseStatus {
    public long mid;
    public String idstr;
    public String text;
    public String source;
    public String created_at;
    public String created_at_translaed;
    public User user;
    public Status status;
    public ReplyComment reply_comment;

    public transient StaticLayout staticLayout;

    public Status getStatus() {
        return status;
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    /**
     * Prepares what a list row draws: the time, the text layout and the picture of the status.
     */
    public void createSpannableString() {
        created_at_translaed = Status.formatTime(created_at, true);
        staticLayout = text == null ? null : Status.buildLayout(RichTextParser.linkify(text), 0, false);
        if (status != null) {
            status.refreshImageType();
            if (status.retweeted_status != null) {
                status.retweeted_status.refreshImageType();
            }
        }
    }
}
