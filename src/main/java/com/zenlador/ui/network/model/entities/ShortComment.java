/*
 * Holds one short comment (id, text and author) and can build a styled text and a fixed-width
 * layout for drawing it. The parcel code writes and reads only id, text and user, so the spannable
 * and layout are lost when the object is parceled. They must be rebuilt by calling
 * createSpannableString after unparceling or after text or user changes.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.DimensionUtil;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.network.model.util.SpannableUtil;

public class ShortComment implements Parcelable {
    public long id;

    public String text;

    public User user;

    /**
     * Read once when the class initializes, so a later width change in the shared layout does not
     * reach new layouts.
     */
    static int width = WeLikeApp.getInstance().getShortCommentTextLayout().getWidth();

    public transient Spannable listViewSpannableString;

    public transient StaticLayout staticLayout;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        Logger.log("show comment text=" + text);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void createSpannableString() {
        String content = text;
        if (user != null) {
            String username = "@" + user.screen_name;
            content = username + ":" + text;
        }
        TextPaint paint = WeLikeApp.getInstance().getShortCommentTextLayout().getTextPaint();
        // The current font-size setting is converted to pixels and applied before the layout is
        // measured.
        paint.setTextSize(DimensionUtil.toPixel(SettingsManager.getInstance().getFontSizeValue()));
        listViewSpannableString = SpannableUtil.build(content, true);
        // Line spacing multiplier 1.3 with no extra spacing; false leaves out font padding at top
        // and bottom.
        staticLayout = new StaticLayout(listViewSpannableString, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, then text, then user.
        dest.writeLong(this.id);
        dest.writeString(this.text);
        dest.writeParcelable(this.user, flags);
    }

    public ShortComment() {
    }

    protected ShortComment(Parcel in) {
        this.id = in.readLong();
        this.text = in.readString();
        // User's class loader lets the nested Parcelable type be resolved.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShortComment> CREATOR = new Parcelable.Creator<ShortComment>() {
        @Override
        public ShortComment createFromParcel(Parcel source) {
            return new ShortComment(source);
        }

        @Override
        public ShortComment[] newArray(int size) {
            return new ShortComment[size];
        }
    };
}
