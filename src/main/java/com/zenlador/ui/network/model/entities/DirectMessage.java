package com.zenlador.ui.network.model.entities;

import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;
import com.zenlador.ui.util.SettingsManager;

/**
 * One direct message; att_ids name its attached pictures.
 */
public class DirectMessage {
    public long id;
    public String idstr;
    public String created_at;
    public String text;
    public long sender_id;
    public long recipient_id;
    public User sender;
    public User recipient;
    public String[] att_ids;
    public boolean hasImage;
    /** The url the attached picture was loaded from, once shown. */
    public String imageUrl;

    public transient StaticLayout staticLayout;
    private transient boolean send;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        // Stores display text, not the API time. It is formatted once with relative off, so it
        // never shows a "minutes ago" that goes stale. Text that does not parse is kept as given.
        this.created_at = Status.formatTime(created_at, false);
    }

    public void setAtt_ids(String[] att_ids) {
        this.att_ids = att_ids;
        // hasImage follows att_ids only through this setter; a null or empty array gives false.
        hasImage = att_ids != null && att_ids.length > 0;
    }

    public User getSender() {
        return sender;
    }

    /** Whether the signed-in user sent this message, as given to createStatusLayout. */
    public boolean isSend() {
        return send;
    }

    /**
     * Lays the text out for a chat bubble: as wide as the text, at most three quarters of the
     * text width.
     */
    public void createStatusLayout(boolean isSend) {
        send = isSend;
        // Example: a text width of 1000 caps the bubble at 750. Null text leaves no layout, but
        // send is still recorded.
        staticLayout = text == null ? null : Status.buildLayout(RichTextParser.linkify(text),
                SettingsManager.getInstance().getTextWidth() * 3 / 4, true);
    }
}
