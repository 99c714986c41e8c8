/*
 * Pages a status's detail screen. Positions below the size of the DetailFragment list return those
 * fragments, and the one extra position after them returns the like-user fragment. Each title
 * fills a tab string resource with a count from the status, formatted by NumberFormatUtils:
 * comments for position 0, reposts for 1, attitudes for any other.
 */
package com.zenlador.ui.view.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.richtext.NumberFormatUtils;
import com.zenlador.ui.view.fragment.DetailFragment;
import com.zenlador.ui.view.fragment.LikeUserFragment;

import java.util.List;

/**
 * The tabs of a status's detail: comments and reposts (the two DetailFragments), then likes,
 * titled with the status's counts.
 */
public class StatusPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Status status;
    private final List<DetailFragment> detailFragments;
    private final LikeUserFragment likeUserFragment;

    public StatusPagerAdapter(Context context, FragmentManager fm, Status status,
                              List<DetailFragment> detailFragments, LikeUserFragment likeUserFragment) {
        super(fm);
        this.context = context;
        this.status = status;
        this.detailFragments = detailFragments;
        this.likeUserFragment = likeUserFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // With two detail fragments, positions 0 and 1 give them and position 2 gives
        // likeUserFragment; the +1 in getCount makes room for it.
        return position < detailFragments.size() ? detailFragments.get(position) : likeUserFragment;
    }

    @Override
    public int getCount() {
        return detailFragments.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow a fixed order by position, independent of detailFragments, so the list is
        // expected to hold the comment page first and the repost page second.
        int title = position == 0 ? R.string.tab_comment : position == 1 ? R.string.tab_repost : R.string.tab_like;
        String count = position == 0 ? status.comments_count : position == 1 ? status.reposts_count : status.attitudes_count;
        return String.format(context.getString(title), NumberFormatUtils.formatCount(count));
    }
}
