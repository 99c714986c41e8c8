/*
 * Builds the message centre: a toolbar in theme colours, five fragment pages in a ViewPager, and a
 * tab strip bound to that pager, which shows one tab per page.
 */
package com.zenlador.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlador.ui.R;
import com.zenlador.ui.view.adapter.CommentPagerAdapter;
import com.zenlador.ui.view.fragment.CommentByMeFragment;
import com.zenlador.ui.view.fragment.CommentToMeFragment;
import com.zenlador.ui.view.fragment.LikeToMeFragment;
import com.zenlador.ui.view.fragment.MentionCommentFragment;
import com.zenlador.ui.view.fragment.MentionToMeFragment;
import com.zenlador.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: comments to me, statuses and comments mentioning me, likes to me and the
 * comments I sent, one tab each in the order of R.array.comment_tab_titles.
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initToolbar();
        setupColors();
        setToolbarTitle(R.string.message_centre);
        // The order of adding is the tab order, so moving a page without its title mislabels the
        // tabs.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CommentToMeFragment());
        pages.add(new MentionToMeFragment());
        pages.add(new MentionCommentFragment());
        pages.add(new LikeToMeFragment());
        pages.add(new CommentByMeFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count (5) keeps every page that has been created, so switching
        // tabs never destroys and rebuilds a page's view.
        pager.setOffscreenPageLimit(pages.size());
        // getSupportFragmentManager is BaseActivity's method and returns getFragmentManager().
        pager.setAdapter(new CommentPagerAdapter(this, getSupportFragmentManager(), pages));
        ((PagerSlidingTabStrip) findViewById(R.id.tab_pager_strip)).setViewPager(pager);
    }
}
