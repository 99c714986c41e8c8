/*
 * A bottom sheet of actions for a single status. It inflates its own layout and colours each row's
 * text, background and dividers through ResourceUtils. The delete row is shown only when the
 * status belongs to the current user. Butter Knife wires each row's click to one of the handler
 * methods below, and every handler ends by dismissing the sheet. The status and activity given to
 * the constructor are kept for those handlers.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;

public class CommentOptionDialog extends BottomSheet {
    @BindView(R.id.root_view)
    View mRootView;

    @BindView(R.id.option_comment)
    TextView mCommentView;

    @BindView(R.id.option_repost)
    TextView mRepostView;

    @BindView(R.id.option_favorite)
    TextView mFavoriteView;

    @BindView(R.id.option_delete)
    TextView mDeleteView;

    @BindView(R.id.comment_divider)
    View mCommentDivider;

    @BindView(R.id.repost_divider)
    View mRepostDivider;

    @BindView(R.id.favorite_divider)
    View mFavoriteDivider;

    @BindView(R.id.delete_divider)
    View mDeleteDivider;

    @BindView(R.id.option_copy)
    TextView mCopyView;

    /**
     * Status every option acts on; the ownership check and every click handler read it.
     */
    private Status mStatus;
    /**
     * Host activity; used for sharing and for looking up the clipboard service.
     */
    private Activity mContext;

    public CommentOptionDialog(Activity context, Status status) {
        super(context);

        mStatus = status;
        mContext = context;
    }

    /**
     * True only when the status has an author whose idstr equals the logged-in uid from AppUtils;
     * a status with no user never counts as the current user's own.
     */
    private boolean isMySelf() {
        if (mStatus.user != null) {
            return mStatus.user.idstr.equals(AppUtils.getUid());
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root of comment_option_layout must be a ClosableSlidingLayout, or this cast throws
        // ClassCastException.
        ClosableSlidingLayout contentView =
                (ClosableSlidingLayout) View.inflate(getContext(), R.layout.comment_option_layout, null);

        setContentDialogView(contentView);

        // The bound view fields are dereferenced from here on, so they must already be populated
        // once setContentDialogView returns.
        mCommentDivider.setBackgroundColor(ResourceUtils.getColor(R.color.translucent_15_black));
        mRepostDivider.setBackgroundColor(ResourceUtils.getColor(R.color.translucent_15_black));
        mDeleteDivider.setBackgroundColor(ResourceUtils.getColor(R.color.translucent_15_black));
        mRootView.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));

        mCommentView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mCommentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));

        mRepostView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mRepostView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));

        mFavoriteView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mFavoriteView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));

        // Only the owner gets the delete row and the favorite divider made visible and themed; for
        // anyone else both keep the visibility the layout gives them.
        if (isMySelf()) {
            mDeleteView.setVisibility(View.VISIBLE);
            mFavoriteDivider.setVisibility(View.VISIBLE);
            mDeleteView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            mDeleteView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
            mFavoriteDivider.setBackgroundColor(ResourceUtils.getColor(R.color.translucent_15_black));
        }

        mCopyView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mCopyView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Comment and repost both pass the host activity and the status to AppUtils.shareStatus; they
     * differ only in the integer passed, 2 here and 3 in repost.
     */
    @OnClick(R.id.option_comment)
    void comment() {
        AppUtils.shareStatus(mContext, mStatus, 2);
        dismiss();
    }

    @OnClick(R.id.option_repost)
    void repost() {
        AppUtils.shareStatus(mContext, mStatus, 3);
        dismiss();
    }

    @OnClick(R.id.option_favorite)
    void favorite() {
        // nothing is done with the favorite state yet; the dialog just closes
        if (mStatus.favorited) {

        }

        dismiss();
    }

    @OnClick(R.id.option_delete)
    void delete() {
        dismiss();
    }

    @OnClick(R.id.option_copy)
    void copy() {
        // Replaces the clipboard contents with the status text as plain text; a toast confirms
        // before the sheet closes.
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(mStatus.text);

        ToastUtils.show(R.string.copy_success);
        dismiss();
    }

    /**
     * Returns null because this sheet contains no list or grid.
     */
    @Override
    public AbsListView getAbsListView() {
        return null;
    }
}
