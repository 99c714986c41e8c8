package com.zenlador.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;

import butterknife.ButterKnife;

/**
 * A dialog that sits at the bottom of the screen, full width, and closes on a tap outside or when
 * its content is slid down. Subclasses set their content with setContentDialogView, which also
 * binds their views.
 */
public abstract class BottomSheet extends Dialog {

    public BottomSheet(Activity activity) {
        super(activity);
        // Closing on a tap outside is set here. Closing by a slide down is wired in
        // setContentDialogView.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any content is set, so subclasses call setContentDialogView only
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setContentDialogView(ClosableSlidingLayout view) {
        setContentView(view);
        // After setContentView: a floating window's decor resets the layout when it is made.
        Window window = getWindow();
        // The window is transparent, so only the content view's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        view.setOnCloseListener(new ClosableSlidingLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        // Binding happens before getAbsListView, so a subclass can return a bound view from it.
        ButterKnife.bind(this);
        // A null target lets the downward drag start anywhere in the sheet.
        view.setScrollTarget(getAbsListView());
    }

    /** A list inside the sheet that scrolls on its own, or null. */
    public abstract AbsListView getAbsListView();
}
