/*
 * Android Application subclass that starts third-party SDKs when the process starts and holds
 * process-wide state: a static self-reference, the application Resources, emotion bitmaps,
 * URL-type maps, a started-activity counter and theme color mapping. onCreate sets instance and
 * sRes before anything else, because updateNightMode, bitmap decoding and the screen helpers read
 * sRes and smartTheme calls getInstance. faceSize is computed before preloadEmotions starts its
 * thread, so emoji and card icons are scaled to the current text size. The emotion cache is filled
 * by background threads under this object's monitor, which getEmotions shares. ThemeUtils calls
 * back into replaceColorById, which maps base color ids to theme-specific ones.
 */
package com.zenlador.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jzvd.JZVideoPlayerStandard;

import com.activeandroid.ActiveAndroid;
import com.avos.avoscloud.AVOSCloud;
import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.biv.bigimageview.BigImageViewConfig;
import com.zenlador.ui.biv.glideloader.GlideImageLoader;
import com.zenlador.ui.event.SwitchThemeEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.ChannelUtils;
import com.zenlador.ui.util.NetworkUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.TextPaintProvider;
import com.zenlador.ui.network.model.richtext.RichTextParser;
import com.zenlador.ui.network.model.entities.ShortUrlType;
import com.zenlador.ui.network.model.entities.SmilFace;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeLikeApp extends Application implements Application.ActivityLifecycleCallbacks, ThemeUtils.switchColor {
	private static WeLikeApp instance;
	public static Resources sRes;
	/**
	 * Defaults to 48 until onCreate replaces it with AppUtils.dpToPx of the configured text size
	 * times 1.2, truncated; for example, a dpToPx result of 32 gives (int) 38.4 = 38.
	 */
	public int faceSize = 48;
	/**
	 * A LinkedHashMap keeps insertion order, so getEmotions returns keys and bitmaps in the order
	 * of the emotion map's key set.
	 */
	private HashMap<String, Bitmap> emotionPics = new LinkedHashMap<>();
	/**
	 * Raised in onActivityStarted and lowered in onActivityStopped, so it holds the number of
	 * activities currently between onStart and onStop.
	 */
	private int activityCount = 0;
	public HashMap<String, ShortUrlType> mShortUrlTypeMap = new HashMap<>();
	public HashMap<String, ShortUrlType> mStatusCommentShortUrlTypeMap = new HashMap<>();

	public static WeLikeApp getInstance() {
		return instance;
	}

	public int getFaceSize() {
		return faceSize;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
		// loaded by everything onCreate initializes.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sRes = getResources();
		instance = this;
		if(AppUtils.isNightMode()){
			updateNightMode(true);
		}
		ThemeUtils.setSwitchColor(this);
		initUmeng();
		initX5();
		ActiveAndroid.initialize(this);
		// Must come before preloadEmotions, whose thread reads faceSize when scaling every bitmap.
		faceSize = (int) (AppUtils.dpToPx(SettingsManager.getInstance().getTextSize()) * 1.2);
		preloadEmotions();
		initTheme();
		registerActivityLifecycleCallbacks(this);
		initBugly();
		JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = true;
		initWeChat();
		initAvos();
		BigImageViewConfig.initialize(GlideImageLoader.with(this));
	}

	private void initAvos(){
		AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID",
				"YOUR_AVOS_APP_KEY");
	}

	private IWXAPI wxApi;
	public IWXAPI getIWXAPI(){
		return wxApi;
	}
	private void initWeChat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initBugly() {
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// The multiplications show millisecond values: a 5 s initial delay and a 60 s
		// upgrade-check period.
		Beta.initDelay = 5*1000;
		Beta.autoCheckUpgrade = true;
		Beta.upgradeCheckPeriod = 60 * 1000;
	}

	private void initTheme() {
		AppUtils.rescheduleSync(this);
		smartTheme();
	}

	private void initX5() {
		// Any exception during X5 setup is swallowed, so app start continues without the X5
		// engine.
		try {
			QbSdk.PreInitCallback cb= new QbSdk.PreInitCallback() {
				@Override
				public void onCoreInitFinished() {}
				@Override
				public void onViewInitFinished(boolean isX5Core) {
					//x5內核初始化完成的回调
					Log.e("app", " onViewInitFinished is " + isX5Core);
				}
			};

			QbSdk.setTbsListener(new TbsListener() {
				@Override
				public void onDownloadProgress(int progress) {
					Log.d("app","onDownloadProgress:"+progress);
				}

				@Override
				public void onInstallFinish(int code) {
					Log.d("app","onInstallFinish");
					// Resets the stored X5 core state to 0 whatever install code is reported.
					SettingsManager.getInstance().setX5CoreState(0);
				}

				@Override
				public void onDownloadFinish(int code) {
					Log.d("app","onDownloadFinish");
				}
			});
			//x5内核初始化接口
			QbSdk.initX5Environment(this, cb);
		} catch (Exception e) {}
	}

	/**
	 * Does nothing unless smart theme is enabled. Hours 22–23 and 0–4 count as night: at 4:59 hour
	 * is 4, so night; at 5:00 it is day. The text paints are rebuilt on every call, but
	 * SwitchThemeEvent is posted only when the night flag differs from its value before the call.
	 */
	public void smartTheme() {
		if (SettingsManager.getInstance().isSmartThemeEnabled()){
			boolean wasNight = AppUtils.isNightMode();
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour >= 22|| hour <= 4) {
				AppUtils.setNightMode(true);
				WeLikeApp.getInstance().updateNightMode(true);
			}else {
				AppUtils.setNightMode(false);
				WeLikeApp.getInstance().updateNightMode(false);
			}
			TextPaintProvider.updateTextPaint();
			TextPaintProvider.updateLinkPaint();
			TextPaintProvider.updateHighlightPaint();
			if (wasNight != AppUtils.isNightMode()) {
				BusProvider.getBus().post(new SwitchThemeEvent());
			}
		}
	}

	public void updateNightMode(boolean isNightMode){
		AppUtils.setNightMode(isNightMode);
		DisplayMetrics dm = sRes.getDisplayMetrics();
		Configuration configuration = new Configuration(sRes.getConfiguration());
		// Clears only the night bits of uiMode and sets YES or NO, keeping the other uiMode bits
		// such as the device type; a copy of the configuration is changed, not the live one.
		configuration.uiMode = (configuration.uiMode &~Configuration.UI_MODE_NIGHT_MASK) | (isNightMode?Configuration.UI_MODE_NIGHT_YES:Configuration.UI_MODE_NIGHT_NO);
		// Applies the change to the application Resources held in sRes; this code does not touch
		// any activity's Resources.
		sRes.updateConfiguration(configuration,dm);
	}

	private void initUmeng() {
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
	}

	public Map<String, Bitmap> getEmotionsPics(){
		return emotionPics;
	}

	/**
	 * Loads on a new thread; loadEmotionAssets is synchronized, so a getEmotions call made
	 * meanwhile waits until this load finishes.
	 */
	private void preloadEmotions() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadEmotionAssets(SmilFace.getInstance().getGeneral());
				loadCardIcons();
			}
		}).start();

	}

	private void loadCardIcons() {
		// Stores the icons in static RichTextParser fields from the background thread; each is
		// null when its drawable cannot be decoded.
		RichTextParser.mediaUrlIcon = decodeFaceSizedBitmap(R.drawable.timeline_card_small_video);
		RichTextParser.defaultUrlIcon = decodeFaceSizedBitmap(R.drawable.timeline_card_small_web);
		RichTextParser.photoUrlIcon = decodeFaceSizedBitmap(R.drawable.timeline_icon_photo);
	}

	/**
	 * 读取小图标并按 faceSize 统一尺寸
	 */
	@Nullable
	private Bitmap decodeFaceSizedBitmap(int resId) {
		Bitmap src = BitmapFactory.decodeResource(sRes, resId);
		if (src == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(src, faceSize, faceSize, true);
		// createScaledBitmap can return the source itself when the size already matches; recycling
		// it then would recycle the returned bitmap.
		if (src != scaled) {
			src.recycle();
		}
		return scaled;
	}
	public int getStatusBarHeight(){
		int result = 0;
		// getIdentifier returns 0 when the dimension is absent, so the method then returns 0.
		int resourceId=sRes.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result=sRes.getDimensionPixelSize(resourceId);
		}
		return result;
	}
	public float getScreenDensity() {
		return sRes.getDisplayMetrics().density;
	}
	public int getScreenWidth() {
		return sRes.getDisplayMetrics().widthPixels;
	}

	/**
	 * When no emotions are cached yet, the lists are filled later on a background thread, so they
	 * are still empty when this method returns. A caller that reads them at once sees nothing.
	 * When the cache is not empty, the lists are filled before returning. A load that is running
	 * finishes first.
	 */
	public synchronized void getEmotions(final List<Bitmap> bitmaps, final List<String> keys) {
		// Both lists are only appended to, never cleared; keys.get(i) pairs with bitmaps.get(i)
		// because both come from the same LinkedHashMap in one synchronized block.
		if (emotionPics.isEmpty()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Locks the same monitor as the synchronized methods, so the load and the copy
					// happen together without another load in between.
					synchronized (WeLikeApp.this) {
						loadEmotionAssets(SmilFace.getInstance().getGeneral());
						keys.addAll(emotionPics.keySet());
						bitmaps.addAll(emotionPics.values());
					}
				}
			}).start();
		} else {
			keys.addAll(emotionPics.keySet());
			bitmaps.addAll(emotionPics.values());
		}
	}

	/**
	 * Opens each asset file named by a map value, decodes it, scales it to a faceSize square and
	 * stores it under its key. Files that throw IOException or decode to null are skipped, so the
	 * cache can hold fewer entries than the map; calling again overwrites the same keys.
	 */
	private synchronized HashMap<String, Bitmap> loadEmotionAssets(Map<String, String> emotions) {
		List<String> keys = new ArrayList<String>();
		keys.addAll(emotions.keySet());
		if (emotionPics == null) {
			emotionPics = new LinkedHashMap<String, Bitmap>();
		}
		for (String key : keys) {
			String fileName = emotions.get(key);
			try {
				InputStream stream = getAssets().open(fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				if (bitmap != null) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, faceSize, faceSize, true);
					if (bitmap != scaled) {
						bitmap.recycle();
						bitmap = scaled;
					}
					emotionPics.put(key, bitmap);
				}
			} catch (IOException e) {}
		}
		return emotionPics;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases ActiveAndroid, which was set up in onCreate.
		ActiveAndroid.dispose();
	}
	public HashMap<String, ShortUrlType> getShortUrlMap() {
		return mShortUrlTypeMap;
	}
	public HashMap<String, ShortUrlType> getStatusCommentShortUrlTypeMap() {
		return mStatusCommentShortUrlTypeMap;
	}
	@Override
	public int replaceColorById(Context context, @ColorRes int colorId) {
		int replaceId;
		if (NetworkUtils.isDefaultTheme(context)) {
			return sRes.getColor(colorId);
		}
		String suffix = getThemeSuffix(context);
		replaceId = colorId;
		if (suffix != null) {
			replaceId = resolveThemedColor(context, colorId, suffix);
		}
		return sRes.getColor(replaceId);
	}
	@Override
	public int replaceColor(Context context, @ColorInt int originColor) {
		// Returns the input unchanged, so only colors passed by resource id are themed.
		return originColor;
	}
	private String getThemeSuffix(Context context) {
        // Theme index 1 through 15 maps to "b" through "p"; any other index gives null, which
        // makes replaceColorById keep the base color.
        return NetworkUtils.getThemeIndex(context) == 1 ? "b" :
				NetworkUtils.getThemeIndex(context) == 2 ? "c" :
				NetworkUtils.getThemeIndex(context) == 3 ? "d" :
				NetworkUtils.getThemeIndex(context) == 4 ? "e" :
				NetworkUtils.getThemeIndex(context) == 5 ? "f" :
				NetworkUtils.getThemeIndex(context) == 6 ? "g" :
				NetworkUtils.getThemeIndex(context) == 7 ? "h" :
				NetworkUtils.getThemeIndex(context) == 8 ? "i" :
				NetworkUtils.getThemeIndex(context) == 9 ? "j" :
				NetworkUtils.getThemeIndex(context) == 10 ? "k" :
				NetworkUtils.getThemeIndex(context) == 11 ? "l" :
				NetworkUtils.getThemeIndex(context) == 12 ? "m" :
				NetworkUtils.getThemeIndex(context) == 13 ? "n" :
				NetworkUtils.getThemeIndex(context) == 14 ? "o" :
				NetworkUtils.getThemeIndex(context) == 15 ? "p" : null;
	}

	@ColorRes
	private int resolveThemedColor(Context context, @ColorRes int colorResId, String suffix) {
		// Some ids map to fixed "theme_" names that ignore the suffix, while toolbar icon and the
		// accent and primary colors use suffix-prefixed names; ids not listed come back unchanged.
		switch (colorResId) {
			case R.color.tab_text_color_normal:
				return sRes.getIdentifier("theme_tab_text_color_normal", "color", getPackageName());
			case R.color.tab_text_color_select:
				return sRes.getIdentifier( "theme_tab_text_color_select", "color", getPackageName());
			case R.color.tab_under_line_color:
				return sRes.getIdentifier("theme_tab_under_line_color", "color", getPackageName());
			case R.color.text_color_toolbar_show:
				return sRes.getIdentifier( "theme_text_color_toolbar_show", "color", getPackageName());
			case R.color.text_color_black:
                return sRes.getIdentifier("theme_text_color_black", "color", getPackageName());
			case R.color.toolbar_icon_color:
				return sRes.getIdentifier(suffix + "_toolbar_icon_color", "color", getPackageName());
			case R.color.toolbar_text_color:
				return sRes.getIdentifier("theme_toolbar_text_color", "color", getPackageName());
			case R.color.color_accent:
				return sRes.getIdentifier(suffix + "_color_accent", "color", getPackageName());
			case R.color.color_accent_pressed:
				return sRes.getIdentifier( suffix + "_color_accent_pressed", "color", getPackageName());
			case R.color.color_primary:
				return sRes.getIdentifier(suffix + "_color_primary", "color", getPackageName());
			case R.color.color_primary_dark:
				return sRes.getIdentifier(suffix + "_color_primary_dark", "color", getPackageName());
			case R.color.color_dark_accent:
				return sRes.getIdentifier(suffix + "_color_dark_accent", "color", getPackageName());
			case R.color.toolbar_hint_text_color:
				return sRes.getIdentifier("theme_toolbar_hint_text_color", "color", getPackageName());
		}
		return colorResId;
	}
	/**
	 * Returns a resource id, not a color. Outside the default theme only the two tab text colors
	 * are remapped, to fixed theme_ resources, unlike the wider mapping in resolveThemedColor.
	 */
	public int getThemeColorId(Context context, @ColorRes int originColorResId){
		int replaceId;
		if (NetworkUtils.isDefaultTheme(context)) {
			replaceId = originColorResId;
		} else {
			replaceId = mapThemeColorRes(originColorResId);
		}
		return replaceId;
	}

	private int mapThemeColorRes(@ColorRes int originColorResId) {
		switch (originColorResId){
			case R.color.tab_text_color_normal:
				return R.color.theme_tab_text_color_normal;
			case R.color.tab_text_color_select:
				return R.color.theme_tab_text_color_select;
		}
		return originColorResId;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	@Override
	public void onActivityStarted(Activity activity) {
		activityCount++;
	}
	@Override
	public void onActivityResumed(Activity activity) {
	}
	@Override
	public void onActivityPaused(Activity activity) {
	}
	@Override
	public void onActivityStopped(Activity activity) {
		activityCount--;
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	/**
	 * Zero means no activity is started. When activity A opens B, B's onStart runs before A's
	 * onStop, so the count passes through 2 and settles at 1 instead of dipping to 0.
	 */
	public int getActivityCount() {
		return activityCount;
	}
}
