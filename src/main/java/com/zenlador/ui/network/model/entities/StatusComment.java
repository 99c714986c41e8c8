package com.zenlador.ui.network.model.entities;

import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

import java.util.List;

/**
 * A comment (or repost) in a status's comment list, with up to two floor replies and a summary
 * of the further ones (more_info).
 */
public class StatusComment {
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
    private MoreInfo more_info;

    public transient StaticLayout staticLayout;

    public void setCreated_at(String created_at) {
        this.created_at = Status.formatTime(created_at, false);
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    /** The floor replies as the API lists them; the first two are shown. */
    public void setComments(List<FloorComment> comments) {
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
}
