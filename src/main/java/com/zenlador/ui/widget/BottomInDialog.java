/*
 * Builds a full-width dialog anchored to the bottom of the screen that lists the share targets
 * from R.array.share_weibo_items in a grid. Theme colours are applied to its title, dividers,
 * cancel button and grid items. onCreate sets up the window, binds the views and makes this dialog
 * the grid's item listener. Subclasses implement onItemClick, which receives the tapped position.
 * Both constructors keep the context as an Activity, and the adapter reads its strings from it.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;

/**
 * A dialog that comes in at the bottom of the screen: a title, a grid of the share targets
 * (R.array.share_weibo_items) and a cancel button. Subclasses act on the chosen target.
 */
public abstract class BottomInDialog extends Dialog implements AdapterView.OnItemClickListener {
    protected Activity mContext;
    GridView gridView;
    TextView mShareTitle;
    View mTitleDivider;
    View mBottomDivider;
    Button mButtonCancle;

    public BottomInDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public BottomInDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException when the context is not an Activity.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_in);
        Window window = getWindow();
        // The background uses the theme's window colour; the window settings come after
        // setContentView.
        window.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.window_color)));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        // Binds the fields above; every use of them must come after this call.
        ButterKnife.bind(this);
        int textColor = ResourceUtils.getColor(R.color.text_color_black);
        int dividerColor = ResourceUtils.getColor(R.color.timeline_divider_color);
        mShareTitle.setTextColor(textColor);
        mButtonCancle.setTextColor(textColor);
        mTitleDivider.setBackgroundColor(dividerColor);
        mBottomDivider.setBackgroundColor(dividerColor);
        gridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.base_list_dialog_item,
                mContext.getResources().getStringArray(R.array.share_weibo_items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Colour, centring and zero padding are applied on every call, so recycled item
                // views get them too.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 0, 0, 0);
                return view;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    /**
     * Closes the dialog without acting on any target.
     */
    void cancle() {
        dismiss();
    }
}
