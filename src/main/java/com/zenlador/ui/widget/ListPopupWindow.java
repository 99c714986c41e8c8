/*
 * Shows a list inside a focusable popup window, where callers supply the rows, the item click
 * handling and the animation style. Both constructors go through init, which inflates the popup
 * layout, takes the list out of it, and gives that list either the given background or the default
 * popup drawable. The popup's height wraps its content and its own background is transparent, so
 * only the list's drawable shows. The setters pass straight through to the inner list.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;

public class ListPopupWindow extends PopupWindow {

	private View mMenuView;
	private ListView listView;

	public ListPopupWindow(Activity context) {
		super(context);
		init(context, null);
	}

	public ListPopupWindow(Activity context, Drawable background) {
		super(context);
		init(context, background);
	}

	private void init(Activity context, Drawable background) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so it becomes the popup's whole content view in step 45.
		mMenuView = inflater.inflate(R.layout.list_popup_window_layout, null);
		listView = (ListView) mMenuView.findViewById(R.id.popup_list);
		if (background != null) {
			listView.setBackgroundDrawable(background);
		} else {
			listView.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.popup_window_bg));
		}
		// A divider height of zero removes the gaps between rows.
		listView.setDividerHeight(0);
		this.setContentView(mMenuView);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// The transparent drawable gives the window a background while keeping only the list's
		// drawable visible.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Takes an animation style resource id, the same value that setAnimationStyle accepts.
	 */
	public void setAnimation(int id){
		this.setAnimationStyle(id);
	}
}
