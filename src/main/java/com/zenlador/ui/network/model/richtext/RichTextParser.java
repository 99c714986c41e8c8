/*
 * Builds clickable Spannable text from post text by running regex passes for links, @mentions,
 * #topics# and bracketed emotion codes, attaching spans without changing any characters. linkify
 * stores in a static flag whether the text is a status comment, and setShortUrlSpan later reads
 * that flag to choose which short-URL type map to consult. Every match goes through
 * linkifyPattern, which puts a scheme in front of the matched text and then attaches either a
 * plain click span or an icon span chosen by the short URL's type.
 */
package com.zenlador.ui.network.model.richtext;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.ShortUrlType;
import com.zenlador.ui.util.ShortUrlUtils;
import com.zenlador.ui.widget.CenteredImageSpan;
import com.zenlador.ui.widget.WebURLEmotionSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextParser {

    /**
     * These icons are set from outside; while one is null, short URLs of that kind get no span at
     * all.
     */
    public static Bitmap defaultUrlIcon;
    public static Bitmap mediaUrlIcon;
    public static Bitmap photoUrlIcon;
    /**
     * Each linkify(String, boolean) call writes this flag, and its URL pass reads it;
     * linkifyPattern called directly sees whatever value the last linkify call left.
     */
    private static boolean statusCommentMode;

    public static final Pattern urlPattern = Pattern
            .compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");

    /**
     * Matches one or more printable or CJK characters other than # between two # signs, as in
     * #abc#.
     */
    public static final Pattern topicPattern = Pattern
            .compile("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#");

    /**
     * Takes at most 26 word, CJK or hyphen characters after @, so a longer name is cut off at 26.
     */
    public static final Pattern mentionPattern = Pattern
            .compile("@[\\w\\p{InCJKUnifiedIdeographs}-]{1,26}");

    public static final Pattern emotionPattern = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Both maps are fetched from the application instance once, when the class is first
     * initialised.
     */
    private static HashMap<String,ShortUrlType> shortUrlMap = WeLikeApp.getInstance().getShortUrlMap();

    private static HashMap<String,ShortUrlType> statusCommentShortUrlMap = WeLikeApp.getInstance().getStatusCommentShortUrlTypeMap();

    public static Spannable linkify(String text) {
        return linkify(text,false);
    }
    /**
     * URL spans go first, then mentions, topics and emotions; spans never change the text, so
     * every pass sees the original offsets. A null text throws NullPointerException at startsWith.
     */
    public static Spannable linkify(String text,boolean isStatusComment) {
        statusCommentMode = isStatusComment;
        // only "[123]" will be added emotionSpan. Let SpannableString length larger than two to make sure its result.
        SpannableString str = SpannableString.valueOf(text.startsWith("[") && text.endsWith("]") ? text + " " : text);

        // An empty scheme matches every URL at offset zero in applyPrefix, so the URL text reaches
        // the short-URL lookup unchanged.
        linkifyPattern(str, urlPattern, "" ,true);
        linkifyPattern(str, mentionPattern, "mentions.welike.app://mentions/?screen_name=" ,false);
        linkifyPattern(str, topicPattern, "topic.welike.app://huati/?topic=" , false);
        addEmotionSpans(str);

        return str;
    }


    public static Spannable linkifyMentions(String text) {

        // only "[123]" will be added emotionSpan. Let SpannableString length larger than two to make sure its result.
        SpannableString str = SpannableString.valueOf(text.startsWith("[") && text.endsWith("]") ? text + " " : text);

        linkifyPattern(str, mentionPattern, "mentions.welike.app://mentions/?screen_name=" ,false);


        return str;
    }

    /**
     * 添加表情span
     */
    private static void addEmotionSpans(final Spannable spannable) {
        final Matcher matcher = emotionPattern.matcher(spannable);

        while (matcher.find()) {

            String emotionText = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // Skips codes of nine or more characters counting the brackets: "[abcdefg]" is
            // skipped, while "[smile]", with seven, is looked up.
            if (end - start >= 9) {
                continue;
            }
            // The lookup key is the whole bracketed text; a code with no bitmap stays as plain
            // text.
            Bitmap bitmap = WeLikeApp.getInstance().getEmotionsPics().get(emotionText);

            if (bitmap != null) {
                spannable.setSpan(new CenteredImageSpan(WeLikeApp.getInstance(), bitmap,
                                CenteredImageSpan.ALIGN_BASELINE),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static boolean linkifyPattern(Spannable text, Pattern pattern,
                                         String scheme , boolean isShortUrl) {
        return linkifyPattern(text, pattern, scheme, null, null ,isShortUrl);
    }

    public static boolean linkifyPattern(Spannable text, Pattern pattern,
                                         String scheme, Linkify.MatchFilter matchFilter,
                                         Linkify.TransformFilter transformFilter , boolean isShortUrl) {
        boolean hasMatches = false;

        // A null scheme becomes empty, and the prefix is lower-cased before use.
        if (scheme == null) scheme = "";
        String prefix = scheme.toLowerCase();

        Matcher m = pattern.matcher(text);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            boolean allowed = true;
            if (matchFilter != null) {
                allowed = matchFilter.acceptMatch(text, start, end);
            }

            if (allowed) {
                String url = m.group(0);
                url = applyPrefix(url, new String[]{prefix}, m, transformFilter);

                if (isShortUrl) {
                    setShortUrlSpan(url, start, end, text);
                } else {
                    setUrlSpan(url, start, end, text);
                }

                // Set even when no span ends up attached, so the method returns true when at least
                // one match passed the filter.
                hasMatches = true;
            }
        }

        return hasMatches;
    }

    /**
     * 添加前缀
     */
    private static String applyPrefix(String url, String[] schemes,
                                      Matcher matcher, Linkify.TransformFilter transformFilter) {
        // The transform runs before the scheme check, so it sees the raw match.
        if (transformFilter != null) {
            url = transformFilter.transformUrl(matcher, url);
        }

        boolean hasPrefix = false;

        // The comparison ignores case, and the only caller passes a single scheme, so this loop
        // runs once.
        for (int i = 0; i < schemes.length; i++) {
            if (url.regionMatches(true, 0, schemes[i], 0,
                    schemes[i].length())) {
                hasPrefix = true;

                // Replace the scheme with the lower-case version of the scheme
                // because extensions like "HTTP://" are invalid according to
                // RFC3986
                url = schemes[i] + url.substring(schemes[i].length());

                break;
            }
        }

        // Without a match, the first scheme is prepended, so "@bob" with the mention scheme
        // becomes that scheme followed by "@bob".
        if (!hasPrefix) {
            url = schemes[0] + url;
        }

        return url;
    }

    private static void setUrlSpan(String url, int start, int end,
                             Spannable spannable) {

        spannable.setSpan(new UrlClickSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setShortUrlSpan(String url, int start, int end,
                                   Spannable spannable) {
        ShortUrlType shortUrlType ;
        // The mode left by the latest linkify call decides which map is searched, and the key is
        // the prefixed URL.
        if (statusCommentMode) {
            shortUrlType = statusCommentShortUrlMap.get(url);
        } else {
            shortUrlType = shortUrlMap.get(url);
        }
        Logger.log("url=="+url+" shortUrlType="+shortUrlType);
        // Media types are checked first, then type 3, then any other type, each with its own icon;
        // a missing icon leaves the match without a span, while a URL absent from the map gets a
        // plain click span.
        if (shortUrlType != null) {
            int urlType = shortUrlType.getUrlType();

            if (ShortUrlUtils.isMediaUrlType(urlType)) {
                if (mediaUrlIcon != null) {
                    spannable.setSpan(new WebURLEmotionSpan(WeLikeApp.getInstance(), mediaUrlIcon, url,
                                            urlType, shortUrlType.getTitle(), CenteredImageSpan.ALIGN_BASELINE),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else if(urlType == 3){
                if (photoUrlIcon != null) {
                    spannable.setSpan(new WebURLEmotionSpan(WeLikeApp.getInstance(), photoUrlIcon, url,
                                    urlType, shortUrlType.getTitle(), CenteredImageSpan.ALIGN_BASELINE),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (defaultUrlIcon != null) {
                    spannable.setSpan(new WebURLEmotionSpan(WeLikeApp.getInstance(), defaultUrlIcon, url,
                                    urlType,shortUrlType.getTitle(), CenteredImageSpan.ALIGN_BASELINE),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }else{
            //暂时没有该url 对应的类型 ，替换微博etc
            setUrlSpan(url,start,end,spannable);
        }
    }

}
