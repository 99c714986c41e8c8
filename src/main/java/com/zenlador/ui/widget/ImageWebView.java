/*
 * A WebView that hosts a page script and talks to it in both directions. Java calls the page's
 * init and removeImg functions, and the page calls back through an object registered as "bridge".
 * Bridge calls arrive on a WebView background thread, so each bridge method only posts a message
 * to handler. The handler then notifies tapListener or sends stored parameters. loadParams sends
 * parameters at once if the page has already reported loading finished, or stores them for the
 * LOAD_FINISH message to send.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import org.json.JSONObject;

public class ImageWebView extends WebView {
	private Context mContext;
	private boolean shouldLoadAgain;
	private String params;
	/**
	 * Message codes that the bridge methods post to handler.
	 */
	private final static int SINGLE_TAP = 666;
	private final static int LOAD_FINISH = 777;
	private final static int LOAD_IMAGE_FINISH = 888;
	/**
	 * Set from the bridge thread and never reset here, so after a reload loadParams still sends
	 * parameters immediately.
	 */
	public boolean loadFinished;
	private boolean loadImageFinished;
	private boolean beginLoadImage;
	public ImageWebViewListener tapListener;
	public interface ImageWebViewListener {
		void singleTap();
		void loadImageFinished();
	}
	/**
	 * Bound to the looper of the thread that builds the view, normally the main thread, so
	 * listener calls and evaluateJavascript run there rather than on the bridge thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SINGLE_TAP:
				if (tapListener != null) {
					tapListener.singleTap();
				}
				break;
			case LOAD_FINISH:
				// shouldLoadAgain is not cleared here, so each further load-finish report resends
				// the stored value.
				if (params != null && shouldLoadAgain) {
					evaluateJavascript("init(" + JSONObject.quote(params) + ")", null);
				}
				break;
			case LOAD_IMAGE_FINISH:
				if (tapListener != null) {
					tapListener.loadImageFinished();
				}
				break;
			default:

				break;
			}
		};
	};

	private ZoomButtonsController zoomController = null;

	public ImageWebView(Context context) {
		super(context);
		disableControls();
		mContext = context;
	}

	public ImageWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableControls();
		mContext = context;
	}

	public ImageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableControls();
		mContext = context;
	}

	/**
	 * Enables JavaScript and built-in zoom and hides the on-screen zoom buttons. From Honeycomb
	 * this uses setDisplayZoomControls(false); earlier versions only fetch the zoom controller
	 * through reflection.
	 */
	private void disableControls() {
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		this.setVerticalScrollBarEnabled(false); // 垂直不显示白条
		this.setHorizontalScrollBarEnabled(false); // 水平不显示白条
		// The page's script reaches this object as window.bridge once a page loads after
		// registration.
		addJavascriptInterface(new ProxyBridge(), "bridge");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getSettings().setBuiltInZoomControls(true);
			this.getSettings().setDisplayZoomControls(false);
		} else {
			getZoomController();
		}
	}

	/**
	 * 缩放控件
	 */
	private void getZoomController() {
		try {
			// If reflection fails, the stack trace is printed and zoomController stays null.
			zoomController = (ZoomButtonsController) Class.forName("android.webkit.WebView").getMethod("getZoomButtonsController").invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearWebViewCache() {
		// Only cookies are removed, and the WebView's resource cache is not touched.
		CookieSyncManager.createInstance(mContext);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Newlines are stripped, and the value is passed to init as a quoted JavaScript string.
	 * If the page has not loaded yet, the value is stored and sent once by the LOAD_FINISH
	 * handler.
	 */
	public void loadParams(String initParams) {
		if (loadFinished) {
			// JSONObject.quote escapes quotes and backslashes, so a value such as a"b reaches the
			// script as one string literal.
			evaluateJavascript("init(" + JSONObject.quote(initParams.replace("\n", "")) + ")", null);
			shouldLoadAgain = false;
		} else {
			params = initParams.replace("\n", "");
			shouldLoadAgain = true;
		}
	}
	
	public void removeImg() {
		loadUrl("javascript:removeImg()");
	}

	/**
	 * Stores the value without stripping newlines and without touching shouldLoadAgain, so it is
	 * sent on load-finish only if an earlier loadParams call left shouldLoadAgain true.
	 */
	public void setInitParams(String initParams) {
		params = initParams;
	}

	private class ProxyBridge {
		@JavascriptInterface
		public void loadFinished() {
			// Set before the message is posted, so a loadParams call on another thread may already
			// see true before LOAD_FINISH is handled.
			loadFinished = true;
			Message msg = handler.obtainMessage();
			msg.what = LOAD_FINISH;
			handler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void loadImageFinished() {
			Message msg = handler.obtainMessage();
			msg.what = LOAD_IMAGE_FINISH;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void singleTap() {
			Message msg = handler.obtainMessage();
			msg.what = SINGLE_TAP;
			handler.sendMessage(msg);
		}
	}

}
