/*
 * Butter Knife view binding for CommentOptionDialog. The constructor finds every annotated view by
 * ID inside source and stores it in the dialog's package-private fields. It also attaches
 * debounced click listeners that call the matching dialog method. The five clickable views are
 * kept here so unbind can detach their listeners, then clear the dialog's fields and this object's
 * target. Construction belongs on the UI thread, and each binding can be unbound once.
 */
package com.zenlador.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

/**
 * Generic over T so a subclass of CommentOptionDialog can be bound with the same code.
 */
public class CommentOptionDialog_ViewBinding<T extends CommentOptionDialog> implements Unbinder {
    protected T target;

    /**
     * Clickable views held only so unbind can remove their listeners without searching the layout
     * again.
     */
    private View optionCommentView;
    private View optionRepostView;
    private View optionFavoriteView;
    private View optionDeleteView;
    private View optionCopyView;

    @UiThread
    public CommentOptionDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable lookup, so each view is stored in its own field before the
        // next lookup overwrites it.
        View view;
        // findRequiredView throws IllegalStateException quoting the given description when the ID
        // is absent from source, so a layout missing any of these views fails here instead of
        // leaving a null field.
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        view = Utils.findRequiredView(source, R.id.option_comment, "field 'mCommentView' and method 'comment'");
        // castView throws if the view found under option_comment is not a TextView; the same check
        // guards every TextView field below.
        target.mCommentView = Utils.castView(view, R.id.option_comment, "field 'mCommentView'", TextView.class);
        optionCommentView = view;
        // DebouncingOnClickListener ignores further clicks, on any view using it, until a
        // re-enable task it posts to the main thread has run, so a quick double tap calls
        // comment() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.comment();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_repost, "field 'mRepostView' and method 'repost'");
        target.mRepostView = Utils.castView(view, R.id.option_repost, "field 'mRepostView'", TextView.class);
        optionRepostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.repost();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_favorite, "field 'mFavoriteView' and method 'favorite'");
        target.mFavoriteView = Utils.castView(view, R.id.option_favorite, "field 'mFavoriteView'", TextView.class);
        optionFavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.favorite();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_delete, "field 'mDeleteView' and method 'delete'");
        target.mDeleteView = Utils.castView(view, R.id.option_delete, "field 'mDeleteView'", TextView.class);
        optionDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.delete();
            }
        });
        // Dividers are plain Views, so they need no cast and get no listener.
        target.mCommentDivider = Utils.findRequiredView(source, R.id.comment_divider, "field 'mCommentDivider'");
        target.mRepostDivider = Utils.findRequiredView(source, R.id.repost_divider, "field 'mRepostDivider'");
        target.mFavoriteDivider = Utils.findRequiredView(source, R.id.favorite_divider, "field 'mFavoriteDivider'");
        target.mDeleteDivider = Utils.findRequiredView(source, R.id.delete_divider, "field 'mDeleteDivider'");
        view = Utils.findRequiredView(source, R.id.option_copy, "field 'mCopyView' and method 'copy'");
        target.mCopyView = Utils.castView(view, R.id.option_copy, "field 'mCopyView'", TextView.class);
        optionCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.copy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check makes a second unbind throw instead of silently running again.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRootView = null;
        target.mCommentView = null;
        target.mRepostView = null;
        target.mFavoriteView = null;
        target.mDeleteView = null;
        target.mCommentDivider = null;
        target.mRepostDivider = null;
        target.mFavoriteDivider = null;
        target.mDeleteDivider = null;
        target.mCopyView = null;

        // Removing each listener releases the anonymous class that captured the target dialog.
        optionCommentView.setOnClickListener(null);
        optionCommentView = null;
        optionRepostView.setOnClickListener(null);
        optionRepostView = null;
        optionFavoriteView.setOnClickListener(null);
        optionFavoriteView = null;
        optionDeleteView.setOnClickListener(null);
        optionDeleteView = null;
        optionCopyView.setOnClickListener(null);
        optionCopyView = null;
        // Cleared last, so any later unbind is rejected by the check above.
        this.target = null;
    }
}
