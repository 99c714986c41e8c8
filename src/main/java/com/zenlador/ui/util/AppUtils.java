/*
 * Static helpers for the app's screens: placing compound drawables on TextViews, account and token
 * lookups, text measuring and hashing, launching intents for sharing, links and the app market,
 * clipboard copying, unit conversion and scheduling a periodic sync job. No mutable state lives in
 * the class. Methods read and write the SettingsManager singleton for uid, token, sync interval,
 * scroll position, link mode and download bookkeeping, and get resources through WeLikeApp.sRes or
 * ResourceUtils. The only field is a constant hex alphabet used by the MD5 helper. Several
 * launchers first ask canResolveIntent, so startActivity is not reached for an intent that no
 * activity can handle.
 */
package com.zenlador.ui.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.glide.GlideApp;
import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.richtext.FileUtils;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.server.ScheduleService;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.PagerSlidingTabStrip;
import com.zenlador.ui.widget.StatusView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class AppUtils {


    /**
     * Sets the left compound drawable of a TextView.
     */
    public static void setLeftDrawable(final TextView textView, final @DrawableRes int iconId) {
        final Drawable drawable = ResourceUtils.getDrawable(iconId);
        // setCompoundDrawables uses the drawable's current bounds rather than its intrinsic size,
        // so the bounds are set first to its minimum width and height; a freshly loaded drawable
        // with zero bounds would show nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Passing null for the other three sides clears any top, right or bottom drawable the view
        // had before.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /** The icon before a count (a like count): the left compound drawable. */
    public static void setTextDrawable(final TextView textView, final @DrawableRes int iconId) {
        setLeftDrawable(textView, iconId);
    }

    /**
     * Same as the resource-id variant but takes a ready drawable, whose bounds are changed in
     * place on that instance.
     */
    public static void setLeftDrawable(final TextView textView, final Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Places the drawable on top and, as with the other setters, clears the remaining three sides.
     */
    public static void setTopDrawable(final TextView textView, final Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The right and bottom variants load by resource id through ResourceUtils and, like the
     * others, replace every side at once.
     */
    public static void setRightDrawable(final  TextView textView, final @DrawableRes int drawableId) {
        final Drawable drawable = ResourceUtils.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setBottomDrawable(final  TextView textView, final @DrawableRes int drawableId) {
        final Drawable drawable = ResourceUtils.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, null, drawable);
    }


    /**
     * Whether the saved account's token is still valid.
     */
    public static boolean isAccountValid(Activity context) {
        boolean isValid = false;
        Account account = loadAccount(context);
        // expires_in is compared against the wall clock in milliseconds, so it is treated as an
        // absolute expiry time, not a duration; a missing account or an expiry at or before now
        // gives false.
        if (account != null && System.currentTimeMillis() < account.expires_in) {
            Logger.log("currentTimeMillis=" + System.currentTimeMillis() + " expires=" + account.expires_in);
            isValid = true;
        }

        return isValid;
    }

    /**
     * Looks up the stored Account row whose uid equals the uid saved in settings; executeSingle
     * yields null when no row matches, which isAccountValid checks for.
     */
    public static Account loadAccount(Activity activity) {
        return new Select().from(Account.class).where("uid = ?", SettingsManager.getInstance()
                .getUid()).orderBy("uid ASC").executeSingle();
    }

    public static String encodeUrl(String inputString) {
        try {
            // Encodes as UTF-8 form data, so a space becomes "+"; if the charset were rejected,
            // the input is returned unchanged.
            inputString = URLEncoder.encode(inputString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return inputString;
    }

    public static boolean isRefreshNeeded() {
        boolean isNeeded = false;
        long lastRefreshTimestamp = SettingsManager.getInstance().getLastRefreshTime();
        long current = System.currentTimeMillis();
        // Integer division truncates to whole hours, so the check passes only from two full hours
        // on: 90 minutes gives 1 and no refresh, 120 minutes gives 2 and a refresh.
        if ((current - lastRefreshTimestamp)/DateUtils.HOUR_IN_MILLIS > 1) {
            isNeeded = true;
        }
        return isNeeded;
    }

    public static String getToken() {
        return SettingsManager.getInstance().getToken();
    }

    /**
     * Returns the same settings value as getCurrentUserId.
     */
    public static String getUid() {
        return SettingsManager.getInstance().getUid();
    }

    /** The signed-in account's uid. */
    public static String getCurrentUserId() {
        return SettingsManager.getInstance().getUid();
    }

    /**
     * Counts the length in full-width units: full-width characters count as two halves,
     * others as one, and the total is halved and rounded up.
     */
    public static int countCharUnits(String input) {
        int count = 0;

        for (int i = 0; i < input.length(); i++) {
            String ch = input.substring(i, i + 1);
            // Each char is tested on its own against the range from Greek capital Alpha up to
            // U+FFE5, which spans CJK ideographs and full-width forms; the two halves of a
            // surrogate pair also fall in this range, so such a character adds 4.
            if (ch.matches("[\u0391-\uFFE5]")) {
                count += 2;
            } else {
                count += 1;
            }
        }

        // Odd totals round up: "ab中" gives 1+1+2=4 and returns 2, "a中" gives 3 and also returns 2;
        // an empty string returns 0.
        if (count % 2 > 0) {
            return count / 2 + 1;
        } else {
            return count / 2;
        }

    }


    /**
     * EditText gets focused.
     */
    public static void focusEditText(final EditText editText) {
        // Both focusable flags are set first because requestFocus has no effect on a view that is
        // not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    public static void expandTabs(final PagerSlidingTabStrip tabs)
    {

        tabs.setShouldExpand(true);
    }


    public static void loadStatusImage(Fragment fragment, StatusView imageView, String url) {
        imageView.setImageUrlAndReUse(fragment,url);
    }

    public static void loadNineImages(Fragment fragment, StatusView imageView, String url) {
        imageView.setNineImageUrlAndReUse(fragment,url, 150);
    }

    public static void loadAvatar(AvatarView avatarView, String url) {
        avatarView.setImageUrlAndReUse(url);
    }

    public static void loadImageWithGlide(Fragment fragment, final StatusView statusView, String url) {
        // Glide loads the url with a circle-crop transform and ties the request to the fragment's
        // lifecycle.
        GlideApp.with(fragment).load(url).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(statusView);


    }

    public static void loadLocalImage(Context context, StatusView statusView, String localFile) {
        statusView.setScaleType(StatusView.SCALE_TYPE_CENTER_CROP);
        statusView.setImageUrlAndReUse(context, "file://" + localFile);
    }


    public static void shareStatus(Activity activity, Status status, int requestCode) {
        String shareContent = null;
        String retweetedString = null;
        // Stays 0, with retweetedString left null, when the status is not a repost; both go to
        // Navigator as they are.
        long retweetedId = 0;
        long statusId = status.id;

        if (status.retweeted_status != null) {
            Status retweetedStatus = status.retweeted_status;
            retweetedString = retweetedStatus.text;
            if (retweetedStatus.user!=null) {
                retweetedString = "@" + retweetedStatus.user.screen_name + ":" + retweetedString;
            }
            retweetedId = retweetedStatus.id;
        }
        shareContent = status.text;
        if (status.user!=null) {
            shareContent = "@" + status.user.screen_name + ":" + shareContent;
        }

        if (status.retweeted_status!=null) {
            shareContent = "//" + shareContent;
        }
        Navigator.startShareStatus(activity, shareContent, retweetedString, statusId, retweetedId, requestCode);

    }

    public static void rescheduleSync(Context context) {
        boolean syncEnabled = SettingsManager.getInstance().isSyncEnabled();
        // When sync is off nothing is cancelled here; cancelScheduledJobs does that.
        if (syncEnabled) {
            scheduleSyncJob(context);
        }
    }

    /**
     * cancel scheduled tasks.
     */
    public static void cancelScheduledJobs(Context context) {
        // JobScheduler exists only from API 21, so on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancelAll();
        }
    }

    /**
     * Schedules the periodic sync job; only on Android 5.0 or above.
     */
    private static void scheduleSyncJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // cancelAll clears every job this app scheduled, so repeated calls leave a single sync
            // job, id 1024, with the latest interval.
            scheduler.cancelAll();
            JobInfo.Builder builder = new JobInfo.Builder(1024, new ComponentName(context.getPackageName(), ScheduleService.class.getName()));

            int periodMin = SettingsManager.getInstance().getSyncInterval();
            // The 60L forces long arithmetic; a 30-minute setting gives 30*60*1000 = 1,800,000 ms.
            long timeMills = periodMin * 60L * 1000L;
            builder.setPeriodic(timeMills);
            // A persisted job survives a device reboot, and the job runs only while some network
            // is connected.
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            scheduler.schedule(builder.build());
        }
    }


    /**
     * 获取应用的版本号， 返回类似 "1.0.3"
     */
    public static String getAppVersionName(Context context) {
        // Reads the installed package by its fixed package name; the "1.0" default is returned
        // only when that package is not found.
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo("com.zenlador.ui", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * 获取应用的 Code，返回类似 ”3“
     */
    public static int getAppVersionCode(Context context) {
        // Same lookup as getAppVersionName; 1 is returned only when the package is not found.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.zenlador.ui", 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns true if any activity can resolve "intent", otherwise false.
     *
     * @param intent An Intent to be resolved.
     * @return true if any activity can resolve "intent", otherwise false.
     */
    public static boolean canResolveIntent(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Zero flags means no MATCH_DEFAULT_ONLY filter, so activities without the default
        // category also count; an empty list gives false.
        final List<ResolveInfo> results = packageManager.queryIntentActivities(intent, 0);
        return results.size() > 0;
    }

    /**
     * Creates an intent to share "text" and shows a chooser dialog.
     */
    public static void shareText(final Context context, final String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // The chooser starts only when some activity handles ACTION_SEND with plain text;
        // otherwise the call returns silently.
        if (canResolveIntent(context, intent)) {
            final Intent chooser = Intent.createChooser(intent,
                    context.getResources().getString(R.string.chooser_title));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            }
        }
    }


    public static void openAppMarket(final Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.zenlador.ui"));
            // When no app handles the market scheme, a no_market toast is shown instead.
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            // Any exception from building or starting the market intent falls back to viewing the
            // app's page on a web store through ACTION_VIEW.
            final Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.coolapk.com/apk/com.zenlador.ui")
            );
            context.startActivity(intent);

        }
    }

    public static void openUrl(final Context context, final String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Unresolvable urls get the same no_market toast as the market link; any exception,
            // such as one from startActivity, is swallowed.
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception ignore) {

        }

    }


    /**
     * 从图片 Uri 读取图片位置
     */
    public static String getRealPathFromUri(Uri contentUri, Activity context) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // 查询图片

        if (contentUri.getPath().startsWith("/external")) {

            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null,
                    null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    res = cursor.getString(columnIndex);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }

        } else {
            res = contentUri.getPath();
        }

        return res;
    }




    /**
     * 拷贝到剪切板
     */
    public static void copyToClipboard(@NonNull Context context, @NonNull String link, String toastText) {
        // Before API 11 only the text-only clipboard exists; from API 11 a plain-text ClipData
        // with a fixed label becomes the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(link);
        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("Welike", link));
        }
        // A null toastText copies without any feedback.
        if (toastText != null) {
            ToastUtils.show(toastText);
        }
    }


    public static void copyWithSuccessToast(@NonNull Context context, @NonNull String text) {
        copyToClipboard(context, text, WeLikeApp.getInstance().getString(R.string.copy_success));
    }



    public static String getMentionsKey() {
        return "mentions_id";
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // The system dimen is looked up by name; getIdentifier returns 0 when it does not exist,
        // and the height then stays 0.
        int resourceId = WeLikeApp.sRes.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = WeLikeApp.sRes.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Converts sp to pixels.
     */
    public static int spToPx(float sp) {
        final float scale = WeLikeApp.sRes.getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10sp at
        // scaledDensity 2.75 gives 27.5+0.5=28.0, so 28.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Converts dp to pixels.
     */
    public static int dpToPx(float dp) {
        final float scale = WeLikeApp.sRes.getDisplayMetrics().density;
        // Uses density rather than scaledDensity, so the user's font scale has no effect: 10dp at
        // density 2.625 gives 26.25+0.5, cast to 26.
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isGifUrl(String url) {
        // Null or empty gives false; only an all-lowercase or all-uppercase ".gif" ending matches,
        // so ".Gif" does not.
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }


    /**
     * Create a FriendsGroup object.
     */
    public static FriendsGroup createFriendsGroup(String name, String gid) {
        FriendsGroup friendsGroup = new FriendsGroup();
        friendsGroup.title = name;
        friendsGroup.gid = gid;
        return friendsGroup;
    }


    public static void scrollToTop(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Restore recyclerview's scroll position.
     */
    public static void restoreScrollPosition(final RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass; a null manager skips the restore,
        // and the saved item is placed at the very top with offset 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(SettingsManager.getInstance().getScrollPosition(), 0);
        }
    }


    public static boolean isNightMode() {
        return SettingsManager.getInstance().isNightMode();
    }

    public static void setNightMode(boolean nightMode) {
        SettingsManager.getInstance().setNightMode(nightMode);
    }


    /**
     * Whether credentials has ever been saved.
     */
    public static boolean hasCredentials() {
        // Both login name and password must be non-empty; TextUtils treats null as empty.
        return !TextUtils.isEmpty(SettingsManager.getInstance().getLoginName()) && !TextUtils.isEmpty(SettingsManager.getInstance().getLoginPassword());
    }

    /**
     * Whether the url points to the original-size image.
     */
    public static boolean isOriginalImageUrl(String url) {
        boolean format = false;
        // Matches the marker anywhere in the url, not only in a particular path segment.
        if (!TextUtils.isEmpty(url) && url.contains("woriginal")) {
            format = true;
        }

        return format;
    }
    /**
     * hex alphabet
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; // 用来将字节转换成 16 进制表示的字符

    /**
     * MD5 加密
     */
    public static String md5(String input) {
        String encoded = null;
        try {
            // Hashes the string's bytes in the platform default charset, UTF-8 on Android, into a
            // 32-character lowercase hex digest; a null input or any failure leaves null.
            encoded = toHexString(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }

    /**
     * Computes the MD5 digest of a byte array and returns it as a hex string
     *
     * @param src
     *            (byte[]) message bytes
     * @return (java.lang.String) digest as hexadecimal representation
     */
    private static String toHexString(byte[] src) {
        MessageDigest messageDigest;
        String output = null;
        try {
            // MD5 yields 16 bytes, so chars ends up 32 long.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src);
            byte[] bytes = messageDigest.digest();
            char[] chars = new char[2 * bytes.length]; // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to int before the shift, so the & 0xf mask is what
                // keeps only the high nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives
                // 0x0FFFFFFA, masked to 0xA, so 'a'.
                chars[k++] = HEX_DIGITS[b >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
                // For the same byte the low nibble 0xB gives 'b', so 0xAB is written as "ab".
                chars[k++] = HEX_DIGITS[b & 0xf]; // 取字节中低 4 位的数字转换
            }
            output = new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }


    /**
     * To determine whether mobile data is restricted or not.
     */
    public static boolean isMobileDataRestricted(Context context) {
        boolean restricted = false;
        if (NetworkUtils.isMobileNetwork(context) && !AppUtils.isNightMode()) {
            restricted = true;
        }

        return restricted;
    }


    public static void openLink(Activity activity, String url) {
        int linkTarget = SettingsManager.getInstance().getLinkOpenMode();
        // Mode 2 opens the url in an external app with a slide-in animation and does nothing if no
        // app resolves it; every other mode value opens it inside the app through Navigator.
        if (linkTarget == 2) {
            //open link with other browsers.
            Intent intentViewLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (canResolveIntent(activity, intentViewLink)) {
                activity.startActivity(intentViewLink);
                activity.overridePendingTransition(R.anim.right_in, 0);
            }
        } else {
            Navigator.openWebPage(activity, url);
        }
    }

    public static void updateFollowButton(Context context, TextView textView, User user) {
        // Three states: following and followed back, following only, and not following; the first
        // two share colour and background and differ only in their text.
        if (user.following) {
            if (user.follow_me) {
                textView.setText(context.getString(R.string.follow_each_other));
                textView.setTextColor(ResourceUtils.getColor(R.color.following_text_color));
                textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_following));
            } else {
                textView.setText(context.getString(R.string.following));
                textView.setTextColor(ResourceUtils.getColor(R.color.following_text_color));
                textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_following));
            }

        } else {
            textView.setText(context.getString(R.string.follow));
            textView.setTextColor(ResourceUtils.getColor(R.color.link_color));
            textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_follow));
        }
    }


    public static void openPermissionSettings(Activity activity) {
        ToastUtils.show(R.string.lack_read_story_permissions);
        // Shows the missing-permission toast, then opens this app's system details screen,
        // addressed by a "package:" uri, where the user can grant permissions.
        final Intent goToSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        goToSettings.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(goToSettings);
    }


    public static void downloadApk(Context context, String url, String version) {
        // Downloads into the app-specific external Downloads folder as "<version>.apk"; the path
        // is checked to stay inside that folder before anything is written to settings.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDir, version + ".apk");
        // A version such as "../x" resolves outside the folder and is rejected with only a log
        // line.
        if (!isInsideDirectory(downloadDir, file)) {
            Logger.log("invalid download version=" + version);
            return;
        }
        SettingsManager.getInstance().setDownloadVersion(version);
        DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        // Any earlier file with the same name is removed before the new download is pointed at
        // that path.
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.log("svae file=" + file.getAbsolutePath());
        request.setDestinationUri(Uri.fromFile(file));
        long downloadId = downloadManager.enqueue(request);
        // The version and the enqueue id are both kept in settings; the id is what DownloadManager
        // uses to identify this download.
        SettingsManager.getInstance().setDownloadId(downloadId);

    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links before the comparison; a null dir
            // falls back to the process working directory.
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling that shares a prefix from matching: with
            // base /a/Download, /a/Download2/x.apk fails. The dir itself also fails, so the file
            // must lie strictly inside it, and an IOException gives false.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    public static boolean isLargeFile(File file) {
        boolean largeFile = false;
        // Counts as large only when strictly greater than 2 * 1024 in the unit
        // FileUtils.getFileSize returns; exactly 2048 is not large.
        final int MAX_LIMIT = 2 * 1024;
        float fileSize = FileUtils.getFileSize(file.getAbsolutePath());
        if (fileSize > MAX_LIMIT) {
            largeFile = true;
        }
        return largeFile;
    }


}
