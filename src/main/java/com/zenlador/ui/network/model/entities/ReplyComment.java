/*
 * Holds a reply's user and text and, once both are present, prebuilds its display form. The text
 * is prefixed with the user's screen name and turned into a linked Spannable. That Spannable is
 * then measured as a StaticLayout using the shared text paint, the configured text width and the
 * configured line spacing. Either fastjson-bound setter can trigger this rebuild, whichever runs
 * second. Only user and text are written to a Parcel, so an unparceled copy has no Spannable or
 * layout until a setter or refreshReplyCommentLayout runs.
 */
package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.TextPaintProvider;
import com.zenlador.ui.network.model.richtext.LineSpacingUtil;
import com.zenlador.ui.network.model.richtext.RichTextParser;

public class ReplyComment implements Parcelable {
      User user;
    String text;
    //下面是ListView优化的属性
    public transient Spannable listViewSpannableString;
    public transient StaticLayout staticLayout; //计算图文混合后的高度

    public User getUser() {
        return user;
    }

    /**
     * Setting the user or the text rebuilds the text and layout once both are set, whichever
     * comes first.
     */
    @JSONField(name = "user")
    public void setUser(User user) {
        this.user = user;
        if (text != null) {
            refreshReplyCommentLayout();
        }
    }

    public String getText() {
        return text;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.text = text;
        if (user != null) {
            refreshReplyCommentLayout();
        }
    }

    public void refreshReplyCommentLayout(){
        // The @ check stops a second refresh from prefixing twice. For example, text hi with user
        // bob becomes @bob:hi, and a later refresh leaves it unchanged. Text that already starts
        // with @ never gets the prefix.
        if(user!=null&&!text.startsWith("@")){
            text = "@"+user.screen_name+":"+text;
        }
        listViewSpannableString = RichTextParser.linkify(text);
        staticLayout = new StaticLayout(listViewSpannableString,TextPaintProvider.getInstance().getTextPaint(), SettingsManager.getInstance().getTextWidth()
                , Layout.Alignment.ALIGN_NORMAL, 1.0F,LineSpacingUtil.getSpacingAdd(SettingsManager.getInstance().getLineSpacing()),true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.text);
    }

    public ReplyComment() {}

    protected ReplyComment(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.text = in.readString();
    }

    public static final Parcelable.Creator<ReplyComment> CREATOR = new Parcelable.Creator<ReplyComment>() {
        @Override
        public ReplyComment createFromParcel(Parcel source) {
            return new ReplyComment(source);
        }

        @Override
        public ReplyComment[] newArray(int size) {
            return new ReplyComment[size];
        }
    };
}
