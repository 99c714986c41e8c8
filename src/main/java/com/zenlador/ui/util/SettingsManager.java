/*
 * Reads and writes the app's settings in one private SharedPreferences file, through a single
 * shared instance. Each public getter passes its key and default to a typed private helper, which
 * fetches the preferences from the application on every call. Each setter writes one key with its
 * own editor and apply(), so the next read in this process sees the new value at once while the
 * disk write finishes in the background. Several public names read or write the same key as
 * another method, so a change to a key constant or a default reaches every one of them.
 */
package com.zenlador.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlador.ui.WeLikeApp;

/**
 * The app's settings over SharedPreferences. Values that callers set under one name and read
 * under another share one key (font size, sync interval, link mode, login name, ...).
 */
public class SettingsManager {

    /**
     * Name of the preferences file; renaming it starts from an empty file, where every getter
     * returns its default.
     */
    private static final String PREFS = "settings";

    /**
     * These strings are the keys stored on disk. Renaming one leaves values already saved under
     * the old string unread, and its getter falls back to the default.
     */
    private static final String UID = "uid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String LOGIN_NAME = "login_name";
    private static final String LOGIN_PASSWORD = "login_password";
    private static final String COOKIE = "cookie";
    private static final String SERVER_URL = "server_url";
    private static final String FONT_SIZE = "font_size";
    private static final String LINE_SPACING = "line_spacing";
    private static final String PIC_QUALITY = "pic_quality";
    private static final String UPLOAD_PIC_QUALITY = "upload_pic_quality";
    private static final String READ_SEQUENCE = "read_sequence";
    private static final String REFRESH_COUNT = "refresh_count";
    private static final String AUTO_REFRESH = "auto_refresh";
    private static final String REFRESH_ICON_RIGHT = "refresh_icon_right";
    private static final String LAST_REFRESH_TIME = "last_refresh_time";
    private static final String HOME_POSITION = "home_position";
    private static final String SELECTED_GROUP = "selected_group";
    private static final String LIST_ID = "list_id";
    private static final String HOT_SEARCH_WORD = "hot_search_word";
    private static final String SHOW_IMAGE = "show_image";
    private static final String NIGHT_MODE = "night_mode";
    private static final String SMART_THEME = "smart_theme";
    private static final String THEME = "theme";
    private static final String LINK_OPEN_MODE = "link_open_mode";
    private static final String NOTIFICATION = "notification";
    private static final String DM_NOTIFICATION = "dm_notification";
    private static final String LIKE_NOTIFICATION = "like_notification";
    private static final String SYNC_INTERVAL = "sync_interval";
    private static final String AD_SHOW = "ad_show";
    private static final String BAIDU_AD = "baidu_ad";
    private static final String LAST_AD_FETCH_TIME = "last_ad_fetch_time";
    private static final String VIP = "vip";
    private static final String X5_CORE_STATE = "x5_core_state";
    private static final String APK_NAME = "apk_name";
    private static final String DOWNLOAD_ID = "download_id";

    /**
     * Created eagerly when the class loads; it holds no state of its own, so every value lives in
     * the preferences file.
     */
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    // Looked up on each call, so a new Application instance (as in each test) is always used.
    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return WeLikeApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory copy before returning and writes to disk later; each put
        // opens its own editor, so two setter calls are two separate commits.
        prefs().edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // Account

    public String getUid() {
        // Defaults to the empty string, while the other account values default to null.
        return getString(UID, "");
    }

    public void setUid(String uid) {
        putString(UID, uid);
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN, null);
    }

    /**
     * Same key as getAccessToken.
     */
    public String getToken() {
        return getAccessToken();
    }

    public void setAccessToken(String token) {
        putString(ACCESS_TOKEN, token);
    }

    public void setRefreshToken(String token) {
        putString(REFRESH_TOKEN, token);
    }

    public String getLoginName() {
        return getString(LOGIN_NAME, null);
    }

    /**
     * Same key as getLoginName.
     */
    public String getUsername() {
        return getLoginName();
    }

    /**
     * Writes LOGIN_NAME, the key that getLoginName and getUsername read.
     */
    public void setAccountName(String name) {
        putString(LOGIN_NAME, name);
    }

    public String getLoginPassword() {
        return getString(LOGIN_PASSWORD, null);
    }

    public String getPassword() {
        return getLoginPassword();
    }

    public void saveCookie(String cookie) {
        putString(COOKIE, cookie);
    }

    /** Base URL that every request of the app goes to instead of the service's host; null: none. */
    public String getServerUrl() {
        return getString(SERVER_URL, null);
    }

    public void setServerUrl(String url) {
        putString(SERVER_URL, url);
    }

    // Text

    /** Status text size in sp (14 to 18). */
    public int getFontSize() {
        // Default 16 sp; setFontSize stores any int as given, with no check against the 14 to 18
        // range.
        return getInt(FONT_SIZE, 16);
    }

    public void setFontSize(int size) {
        putInt(FONT_SIZE, size);
    }

    /**
     * Same key and default as getFontSize, as is getFontSizeValue below.
     */
    public int getTextSize() {
        return getFontSize();
    }

    public int getFontSizeValue() {
        return getFontSize();
    }

    /** Floor (nested) comments are drawn two sizes smaller than status text. */
    public int getFloorTextSize() {
        // Derived, not stored: the default 16 gives 14, and a setting of 14 gives 12.
        return getFontSize() - 2;
    }

    public int getLineSpacing() {
        // 0 until a spacing is stored.
        return getInt(LINE_SPACING, 0);
    }

    /** Width in px of the text layouts: the screen less 16 dp on each side. */
    public int getTextWidth() {
        // Computed on each call, not stored. For example, if dpToPx(32) gives 96 px at density 3,
        // a 1080 px wide screen yields 984.
        return WeLikeApp.getInstance().getScreenWidth() - AppUtils.dpToPx(32);
    }

    // Timeline and pictures

    /** 0 smart, 1 small, 2 normal, 3 large, 4 original. */
    public int getPicQuality() {
        // Default 2, normal quality.
        return getInt(PIC_QUALITY, 2);
    }

    public void setPicQuality(int quality) {
        putInt(PIC_QUALITY, quality);
    }

    /** 0 small, 1 normal, 2 large, 3 original. */
    public int getUploadPicQuality() {
        // Default 1, normal quality.
        return getInt(UPLOAD_PIC_QUALITY, 1);
    }

    public void setUploadPicQuality(int quality) {
        putInt(UPLOAD_PIC_QUALITY, quality);
    }

    /** 1 normal order, 0 opposite order. */
    public int getReadSequence() {
        // Default 0, the opposite order.
        return getInt(READ_SEQUENCE, 0);
    }

    public void setReadSequence(int sequence) {
        putInt(READ_SEQUENCE, sequence);
    }

    /** Statuses fetched per refresh. */
    public int getRefreshCount() {
        // Default 20; getLoadCount reads the same key.
        return getInt(REFRESH_COUNT, 20);
    }

    public void setRefreshCount(int count) {
        putInt(REFRESH_COUNT, count);
    }

    public int getLoadCount() {
        return getRefreshCount();
    }

    public boolean isAutoRefresh() {
        return getBoolean(AUTO_REFRESH, false);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        putBoolean(AUTO_REFRESH, autoRefresh);
    }

    /** The reading order, as a refresh scrolls: 0 to the oldest new status, 1 to the top. */
    public int getRefreshScrollMode() {
        // No key of its own: it returns READ_SEQUENCE, so setReadSequence also changes how a
        // refresh scrolls.
        return getReadSequence();
    }

    public boolean isRefreshIconRight() {
        // Default true: the icon stays on the right until false is stored.
        return getBoolean(REFRESH_ICON_RIGHT, true);
    }

    public void setRefreshIconRight(boolean right) {
        putBoolean(REFRESH_ICON_RIGHT, right);
    }

    public long getLastRefreshTime() {
        // 0L when no refresh time has been stored.
        return getLong(LAST_REFRESH_TIME, 0L);
    }

    /**
     * Writes HOME_POSITION, which getScrollPosition reads back.
     */
    public void saveHomePosition(int position) {
        putInt(HOME_POSITION, position);
    }

    public int getScrollPosition() {
        // Default 0, the top of the list.
        return getInt(HOME_POSITION, 0);
    }

    public int getSelectedGroup() {
        return getInt(SELECTED_GROUP, 0);
    }

    public void setSelectedGroup(int index) {
        putInt(SELECTED_GROUP, index);
    }

    /** The home list (group) whose statuses are cached. */
    public String getListId() {
        // Default is the string "0"; the id is kept as a string, not a number.
        return getString(LIST_ID, "0");
    }

    public void setListId(String listId) {
        putString(LIST_ID, listId);
    }

    public String getHotSearchWord() {
        // null when no word has been stored.
        return getString(HOT_SEARCH_WORD, null);
    }

    public void setHotSearchWord(String word) {
        putString(HOT_SEARCH_WORD, word);
    }

    public boolean isShowImage() {
        // Default true: pictures show until turned off.
        return getBoolean(SHOW_IMAGE, true);
    }

    public void setShowImage(boolean show) {
        putBoolean(SHOW_IMAGE, show);
    }

    // Look

    public boolean isNightMode() {
        return getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        putBoolean(NIGHT_MODE, nightMode);
    }

    public boolean isSmartTheme() {
        return getBoolean(SMART_THEME, false);
    }

    public boolean isSmartThemeEnabled() {
        // Same key as isSmartTheme.
        return isSmartTheme();
    }

    public void setSmartTheme(boolean smartTheme) {
        putBoolean(SMART_THEME, smartTheme);
    }

    /** Colour theme index, 0 (default) to 15. */
    public int getTheme() {
        // Default 0, the value isDefaultTheme tests for; setTheme does not check the 0 to 15
        // range.
        return getInt(THEME, 0);
    }

    public void setTheme(int theme) {
        putInt(THEME, theme);
    }

    /** 0 and 1 open links in the app, 2 in another browser. */
    public int getLinkOpenMode() {
        // Default 0, in the app; setBrowserChoice writes this same key.
        return getInt(LINK_OPEN_MODE, 0);
    }

    public void setBrowserChoice(int choice) {
        putInt(LINK_OPEN_MODE, choice);
    }

    // Notifications and background sync

    public boolean isNotificationEnabled() {
        return getBoolean(NOTIFICATION, true);
    }

    public boolean isSyncEnabled() {
        // Reads NOTIFICATION, so turning notifications off also makes this report false.
        return isNotificationEnabled();
    }

    public void setNotificationEnabled(boolean enabled) {
        putBoolean(NOTIFICATION, enabled);
    }

    public boolean isDmNotificationEnabled() {
        // Default true, as for like notifications below.
        return getBoolean(DM_NOTIFICATION, true);
    }

    public void setDmNotificationEnabled(boolean enabled) {
        putBoolean(DM_NOTIFICATION, enabled);
    }

    public boolean isLikeNotificationEnabled() {
        return getBoolean(LIKE_NOTIFICATION, true);
    }

    public void setLikeNotificationEnabled(boolean enabled) {
        putBoolean(LIKE_NOTIFICATION, enabled);
    }

    /** Minutes between unread checks. */
    public int getSyncInterval() {
        // Default 15 minutes; setSyncInterval stores any value as given.
        return getInt(SYNC_INTERVAL, 15);
    }

    public void setSyncInterval(int minutes) {
        putInt(SYNC_INTERVAL, minutes);
    }

    // Ads and VIP

    public boolean isAdPagesEnabled() {
        // Reads AD_SHOW, which setAdShow writes; default false.
        return getBoolean(AD_SHOW, false);
    }

    public void setAdShow(boolean show) {
        putBoolean(AD_SHOW, show);
    }

    public boolean isBaiduAdEnabled() {
        // Default false.
        return getBoolean(BAIDU_AD, false);
    }

    public long getLastAdFetchTime() {
        // 0L until setLastAdFetchTime stores a time.
        return getLong(LAST_AD_FETCH_TIME, 0L);
    }

    public void setLastAdFetchTime(long time) {
        putLong(LAST_AD_FETCH_TIME, time);
    }

    public void markVipBought() {
        // Only ever writes true; no method here sets VIP back to false.
        putBoolean(VIP, true);
    }

    public boolean isVip() {
        return getBoolean(VIP, false);
    }

    public boolean isAdFree() {
        // Same key as isVip.
        return isVip();
    }

    // X5 core and APK download

    public void setX5CoreState(int state) {
        putInt(X5_CORE_STATE, state);
    }

    /** The downloaded APK's file name without ".apk": the version that downloadApk stored. */
    public String getApkName() {
        // Reads APK_NAME, which setDownloadVersion writes; null until then.
        return getString(APK_NAME, null);
    }

    public void setDownloadVersion(String version) {
        putString(APK_NAME, version);
    }

    public void setDownloadId(long id) {
        putLong(DOWNLOAD_ID, id);
    }
}
