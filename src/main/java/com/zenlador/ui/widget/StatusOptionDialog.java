/*
 * Bottom sheet of actions on a single Status: comment, repost, favorite or unfavorite, delete and
 * copy. onCreate inflates the option layout and applies theme colors and backgrounds to the bound
 * views. It relabels the favorite option for a favorited status and reveals delete only when the
 * status author matches the current user id. Each click handler passes the status on to another
 * component and then dismisses the sheet, so the sheet closes whatever the action does.
 */
package com.zenlador.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.server.PostService;

/********************
 * 微博选项
 *
 *******************/
public class StatusOptionDialog extends BottomSheet {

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
     * An Activity rather than a plain Context, since the handlers start a service and read strings
     * through it.
     */
    private Activity mContext;

    private Status mStatus;

    public StatusOptionDialog(Activity context, Status status) {
        super(context);
        mStatus = status;
        mContext = context;
    }

    /**
     * Returns false when the status has no user or the user has no idstr, so such a status never
     * shows the delete option.
     */
    private boolean isMySelf() {
        User user = mStatus.user;
        if (user != null && user.idstr != null) {
            return user.idstr.equals(AppUtils.getUid());
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClosableSlidingLayout view = (ClosableSlidingLayout) View.inflate(getContext(),
                R.layout.status_option_layout, null);
        setContentDialogView(view);

        mCommentDivider.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        mRepostDivider.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        mDeleteDivider.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));

        mRootView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_oval_12dp));
        mCommentView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mCommentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mRepostView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mRepostView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mFavoriteView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mFavoriteView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));

        // Writes to the passed-in Status object itself, so a status with deleted equal to 1 reads
        // as favorited both to this sheet and to any other holder of that object.
        if(mStatus.deleted == 1) {
            mStatus.favorited = true;
        }

        // Only the favorited case changes the label; otherwise the text from the layout stays.
        if (mStatus.favorited) {
            mFavoriteView.setText(mContext.getString(R.string.destroy_favorite));
        }
        // The delete option and the favorite divider are shown only for the current user's own
        // status; otherwise they keep the visibility set in the layout.
        if(isMySelf() ){
            mDeleteView.setVisibility(View.VISIBLE);
            mFavoriteDivider.setVisibility(View.VISIBLE);
            mDeleteView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            mDeleteView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
            mFavoriteDivider.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        }
        mCopyView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mCopyView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
    }

    @OnClick(R.id.option_comment)
    void comment() {
        // The comment and repost handlers differ only in the integer passed to shareStatus.
        AppUtils.shareStatus(mContext, mStatus, 2);
        this.dismiss();
    }

    @OnClick(R.id.option_repost)
    void repost() {
        AppUtils.shareStatus(mContext, mStatus, 3);
        this.dismiss();
    }

    @OnClick(R.id.option_favorite)
    void favorite() {
        Navigator.favoriteStatus(mContext, mStatus);
        this.dismiss();
    }

    @OnClick(R.id.option_delete)
    void delete(){
        // Deletion runs in PostService, addressed by post type 10 and the status id. The sheet
        // dismisses without waiting for any result.
        Intent intent =new Intent(mContext, PostService.class);
        intent.putExtra(PostService.KEY_POST_TYPE, 10);
        intent.putExtra(PostService.KEY_STATUS_ID,mStatus.id);
        mContext.startService(intent);
        this.dismiss();

    }

    @OnClick(R.id.option_copy)
    void copy() {
        // Copies the status text; showing the toast is left to the helper.
        AppUtils.copyWithSuccessToast(mContext, mStatus.text);
        this.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public AbsListView getAbsListView() {
        return null;
    }
}
