package com.zenlador.ui.network.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.zenlador.ui.network.model.richtext.LineSpacingUtil;
import com.zenlador.ui.network.model.richtext.RichTextParser;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.TextPaintProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A status (post) as the API returns it, with the layouts the lists draw it with. A reposted
 * status comes as retweeted_status, a RepostStatus.
 */
public class Status extends BaseStatus implements Parcelable {
    /**
     * Parsed with Locale.US so that English day and month names parse whatever the device language
     * is; Z takes offsets such as +0800.
     */
    private static final String API_DATE = "EEE MMM dd HH:mm:ss Z yyyy";

    public boolean gif;
    public String list_id;
    public String created_at;
    /**
     * Display text from refreshCreateTime. It is parceled, so it comes back without being computed
     * again.
     */
    public String created_at_translaed;
    public long mid;
    public String idstr;
    public String text;
    public String source;
    public boolean favorited;
    public boolean truncated;
    /** The first picture at the picture quality of the settings; null without pictures. */
    public String pic;
    public boolean isMultiImage;
    public String thumbnail_pic;
    public String bmiddle_pic;
    public String original_pic;
    public Geo geo;
    public User user;
    public RepostStatus retweeted_status;
    /**
     * The counts arrive as strings and stay strings; nothing here parses them.
     */
    public String reposts_count;
    public String comments_count;
    public String attitudes_count;
    public boolean isLike;
    public int deleted;
    public ArrayList<Url> pic_urls;
    public String[] pic_ids;
    public String videoUrl;
    public String short_url;
    public String long_url;
    public boolean isVideo;
    public String videoCover;
    public String videoTitle;
    public int image_width;
    public int image_height;
    public boolean is_long_pic;
    public boolean isLongText;
    public boolean hasPic;

    /**
     * Not written to the parcel, so a restored status has it null until entries are set again.
     */
    private List<ShortUrlType> shortUrlTypeList;

    /** The text laid out for the list (links, mentions, topics and emotions as spans). */
    public transient StaticLayout staticLayout;

    public Status() {
    }

    /**
     * The author comes as JSON text (fastjson hands the "user" object to this setter as a
     * string). A JSON array is not a user and is ignored. The shown name is the remark when
     * there is one.
     */
    public void setUser(String userString) {
        // Null, empty or array input leaves user as it was.
        if (!TextUtils.isEmpty(userString) && !userString.startsWith("[")) {
            user = JSON.parseObject(userString, User.class);
            if (user != null) {
                // The shown name is set here, so the lists need not repeat the remark check.
                user.setScreenNameOrRemark(TextUtils.isEmpty(user.remark) ? user.screen_name : user.remark);
            }
        }
    }

    /** The source comes as an html link; only its text is kept. */
    public void setSource(String source) {
        // Strips every tag, e.g. "<a href=...>client</a>" becomes "client"; null stays null.
        this.source = source == null ? null : source.replaceAll("<[^>]*>", "");
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public List<ShortUrlType> getShortUrlTypeList() {
        return shortUrlTypeList;
    }

    public void setShortUrlTypeList(List<ShortUrlType> shortUrlTypeList) {
        this.shortUrlTypeList = shortUrlTypeList;
    }

    /** Records what a short url of the text resolves to, replacing an earlier entry for it. */
    public void setShortUrlType(ShortUrlType type) {
        // Created on first use. type must not be null, since its shortUrl is read.
        if (shortUrlTypeList == null) {
            shortUrlTypeList = new ArrayList<ShortUrlType>();
        }
        for (int i = 0; i < shortUrlTypeList.size(); i++) {
            // TextUtils.equals treats two null short urls as equal, so they share one entry.
            if (TextUtils.equals(shortUrlTypeList.get(i).getShortUrl(), type.getShortUrl())) {
                shortUrlTypeList.set(i, type);
                return;
            }
        }
        shortUrlTypeList.add(type);
    }

    /** Prepares everything a list row draws: time, pictures, name and text layouts. */
    public void createStatusLayout() {
        // The relative time is fixed when this runs, so "n minutes ago" stays as it was until it
        // runs again.
        refreshCreateTime();
        refreshImageType();
        refreshStaticLayout();
    }

    /** As createStatusLayout, for a status shown inside the status that reposts it. */
    public void createRepostStatusLayout() {
        refreshCreateTime();
        refreshImageType();
        refreshRepostStaticLayout();
    }

    public void refreshCreateTime() {
        created_at_translaed = formatTime(created_at, true);
    }

    /** Lays out the author's name and the text again, e.g. after the font size changed. */
    public void refreshStaticLayout() {
        if (user != null) {
            // Set only while still null, so a name already set, such as "@name" from the repost
            // path, is kept on a shared User.
            if (user.screenNameOrRemark == null) {
                user.setScreenNameOrRemark(TextUtils.isEmpty(user.remark) ? user.screen_name : user.remark);
            }
            user.refreshNameLayout();
        }
        // Width 0 takes the text width setting; null text leaves no layout.
        staticLayout = text == null ? null : buildLayout(RichTextParser.linkify(text), 0, false);
    }

    /** As refreshStaticLayout; a reposted author is shown as "@name". */
    public void refreshRepostStaticLayout() {
        if (user != null) {
            if (user.screenNameOrRemark == null) {
                // The "@" is added only when no name is set yet; a name set earlier stays without
                // it.
                user.setScreenNameOrRemark("@" + (TextUtils.isEmpty(user.remark) ? user.screen_name : user.remark));
            }
            user.refreshNameLayout();
        }
        staticLayout = text == null ? null : buildLayout(RichTextParser.linkify(text), 0, false);
    }

    /**
     * Works out the picture flags from the pictures and picks pic for the picture quality
     * setting.
     */
    public void refreshImageType() {
        // Falls back to the first pic_urls thumbnail when thumbnail_pic is empty.
        String first = thumbnail_pic;
        if (TextUtils.isEmpty(first) && pic_urls != null && !pic_urls.isEmpty() && pic_urls.get(0) != null) {
            first = pic_urls.get(0).thumbnail_pic;
        }
        hasPic = !TextUtils.isEmpty(first);
        // Only more than one pic_urls entry counts; thumbnail_pic alone never makes this true.
        isMultiImage = pic_urls != null && pic_urls.size() > 1;
        // Case-insensitive, so ".GIF" counts; Locale.US keeps the lowercasing independent of the
        // device language.
        gif = hasPic && first.toLowerCase(Locale.US).endsWith(".gif");
        // Needs a known width. For example, at 400 wide a picture counts as long from 1201 high,
        // but not at 1200.
        is_long_pic = image_width > 0 && image_height > image_width * 3;
        // pic follows the setting at the time this runs; call again after the picture quality
        // changes.
        pic = hasPic ? picUrlForQuality(first) : null;
    }

    /**
     * The url of a picture (given by its thumbnail url) at the picture quality of the settings:
     * 1 small (thumbnail), 3 larger (mw690), 4 original (large), otherwise normal (bmiddle).
     */
    public static String picUrlForQuality(String thumbnailUrl) {
        if (thumbnailUrl == null) {
            return null;
        }
        String size;
        // Quality 2 and any unknown value fall to bmiddle.
        switch (SettingsManager.getInstance().getPicQuality()) {
            case 1:
                return thumbnailUrl;
            case 3:
                size = "mw690";
                break;
            case 4:
                size = "large";
                break;
            default:
                size = "bmiddle";
                break;
        }
        // Only the "/thumbnail/" path part is swapped, e.g. ".../thumbnail/a.jpg" becomes
        // ".../bmiddle/a.jpg". A url without it comes back unchanged.
        return thumbnailUrl.replace("/thumbnail/", "/" + size + "/");
    }

    /**
     * Lays text out with the shared status text paint and the line spacing setting. maxWidth 0
     * stands for the text width setting; fitText makes the layout only as wide as the text
     * needs, up to maxWidth.
     */
    static StaticLayout buildLayout(CharSequence text, int maxWidth, boolean fitText) {
        TextPaint paint = TextPaintProvider.getInstance().getTextPaint();
        // Any width of 0 or less takes the setting.
        int width = maxWidth > 0 ? maxWidth : SettingsManager.getInstance().getTextWidth();
        if (fitText) {
            // Rounds up so the text still fits on one line when it can; e.g. with maxWidth 750, a
            // text needing 312.4 gets 313.
            width = Math.min(width, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        }
        // Clamped to 0 because StaticLayout rejects a negative width. The spacing multiplier is
        // 1.0 and padding is included.
        return new StaticLayout(text, paint, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                LineSpacingUtil.getSpacingAdd(SettingsManager.getInstance().getLineSpacing()), true);
    }

    /**
     * Turns an API time ("Tue May 31 17:46:55 +0800 2011") into display text: "n minutes ago"
     * within the last hour when relative, else the clock time today, month-day and time this
     * year, or the date. Text that is not an API time is returned as it is.
     */
    static String formatTime(String createdAt, boolean relative) {
        // Null in, null out.
        if (createdAt == null) {
            return null;
        }
        Date date;
        try {
            // A new formatter is made on each call, since one SimpleDateFormat must not be shared
            // between threads.
            date = new SimpleDateFormat(API_DATE, Locale.US).parse(createdAt);
        } catch (ParseException e) {
            // Text that is already formatted, such as DirectMessage stores, passes through
            // unchanged.
            return createdAt;
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        // Future times, e.g. from clock skew, skip the relative form and fall to the absolute
        // patterns.
        if (relative && now >= time && now - time < DateUtils.HOUR_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        // Compares in the device time zone. The year is checked first, so the same day of another
        // year still shows the full date.
        if (then.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The same fields in the same order as RepostStatus writes and reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, and id comes from BaseStatus. staticLayout and
        // shortUrlTypeList are not written.
        dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
        dest.writeString(this.list_id);
        dest.writeString(this.created_at_translaed);
        dest.writeString(this.created_at);
        dest.writeLong(this.id);
        dest.writeLong(this.mid);
        dest.writeString(this.idstr);
        dest.writeString(this.text);
        dest.writeString(this.source);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.truncated ? (byte) 1 : (byte) 0);
        dest.writeString(this.pic);
        dest.writeByte(this.isMultiImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail_pic);
        dest.writeString(this.bmiddle_pic);
        dest.writeString(this.original_pic);
        // writeParcelable records null, so a missing geo, user or repost comes back null.
        dest.writeParcelable(this.geo, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.retweeted_status, flags);
        dest.writeString(this.reposts_count);
        dest.writeString(this.comments_count);
        dest.writeString(this.attitudes_count);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deleted);
        dest.writeTypedList(this.pic_urls);
        dest.writeStringArray(this.pic_ids);
        dest.writeString(this.videoUrl);
        dest.writeString(this.short_url);
        dest.writeString(this.long_url);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoCover);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeByte(this.is_long_pic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLongText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPic ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow writeToParcel field for field; a new field goes at the same place in both.
     * staticLayout is null afterwards, so call createStatusLayout before drawing.
     */
    protected Status(Parcel in) {
        this.gif = in.readByte() != 0;
        this.list_id = in.readString();
        this.created_at_translaed = in.readString();
        this.created_at = in.readString();
        this.id = in.readLong();
        this.mid = in.readLong();
        this.idstr = in.readString();
        this.text = in.readString();
        this.source = in.readString();
        this.favorited = in.readByte() != 0;
        this.truncated = in.readByte() != 0;
        this.pic = in.readString();
        this.isMultiImage = in.readByte() != 0;
        this.thumbnail_pic = in.readString();
        this.bmiddle_pic = in.readString();
        this.original_pic = in.readString();
        this.geo = in.readParcelable(Geo.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.retweeted_status = in.readParcelable(RepostStatus.class.getClassLoader());
        this.reposts_count = in.readString();
        this.comments_count = in.readString();
        this.attitudes_count = in.readString();
        this.isLike = in.readByte() != 0;
        this.deleted = in.readInt();
        // Returns null when a null list was written.
        this.pic_urls = in.createTypedArrayList(Url.CREATOR);
        this.pic_ids = in.createStringArray();
        this.videoUrl = in.readString();
        this.short_url = in.readString();
        this.long_url = in.readString();
        this.isVideo = in.readByte() != 0;
        this.videoCover = in.readString();
        this.videoTitle = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.is_long_pic = in.readByte() != 0;
        this.isLongText = in.readByte() != 0;
        this.hasPic = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
