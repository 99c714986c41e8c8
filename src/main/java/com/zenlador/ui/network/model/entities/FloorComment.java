package com.zenlador.ui.network.model.entities;

import android.text.StaticLayout;

import com.zenlador.ui.network.model.richtext.RichTextParser;

/**
 * A reply shown on a floor under a status comment, laid out as "name: text".
 */
public class FloorComment {
    public long id;
    public String idstr;
    public String text;
    public String created_at;
    public User user;

    public transient StaticLayout staticLayout;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void createSpannableString() {
        String content = text == null ? "" : text;
        if (user != null) {
            content = user.screen_name + ": " + content;
        }
        staticLayout = Status.buildLayout(RichTextParser.linkify(content, true), 0, false);
    }
}
