/*
 * Abstract RecyclerView adapter base built on HeaderFooterAdapter that adds a shared divider row.
 * Subclasses report the ids of their first and last data items. They build divider holders through
 * createDividerViewHolder and style them with bindDivider, and may then call applyMargins or
 * applyWidePadding on the holder. The holder keeps its whole item view as divider and the bound
 * text view inside it as mCommentDivider.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;

public abstract class BaseListAdapter extends HeaderFooterAdapter {
    /**
     * Starts false; enableDivider switches it on and nothing in this class switches it off.
     */
    boolean dividerEnabled = false;

    /**
     * CommentListAdapter returns 0 from both of these when it has no comments.
     */
    public abstract long getFirstMid();
    public abstract long getLastId();

    public void enableDivider(){
        this.dividerEnabled = true;
    }

    /* divider */
    @NonNull
    DividerViewHolder createDividerViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so the RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_divider, parent, false);
        return new DividerViewHolder(view);
    }

    void bindDivider(DividerViewHolder holder) {
        // The colours and background are looked up on every bind, so each bound divider picks up
        // the current theme values.
        holder.divider.setBackgroundColor(com.bilibili.magicasakura.utils.ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        holder.mCommentDivider.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_more_data));
        holder.mCommentDivider.setTextColor(ResourceUtils.getColor(R.color.link_color));
    }

    class DividerViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        @BindView(R.id.comment_to_me_divider)
        TextView mCommentDivider;

        DividerViewHolder(View itemView) {
            super(itemView);

            // divider is the root item view, so bindDivider colours the whole row behind the text.
            divider = itemView;
            ButterKnife.bind(this, itemView);
        }

        void reset() {

        }

        void applyWidePadding() {
            // The cast requires the text view's parent to hand out FrameLayout.LayoutParams; any
            // other params type throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCommentDivider.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = AppUtils.dpToPx(8f);
                layoutParams.bottomMargin = AppUtils.dpToPx(4f);
                // Margins and padding are changed only when layout params exist: 8dp above, 4dp
                // below, and 12dp by 6dp of inner padding.
                mCommentDivider.setPadding(AppUtils.dpToPx(12f), AppUtils.dpToPx
                        (6f), AppUtils.dpToPx(12f), AppUtils.dpToPx(6f));
            }
        }

        void applyMargins() {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCommentDivider.getLayoutParams();
            if (layoutParams != null) {
                // Same cast as above, but with 8dp margins on both sides and the padding left
                // unchanged.
                layoutParams.topMargin = AppUtils.dpToPx(8f);
                layoutParams.bottomMargin = AppUtils.dpToPx(8f);
            }
        }
    }
}
