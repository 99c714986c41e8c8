package com.zenlador.ui.view.fragment;

import com.zenlador.ui.mvp.presenter.CommentPresenter;

/**
 * The comments to me: on my statuses and in reply to my comments.
 */
public class CommentToMeFragment extends CommentByMeFragment {

    @Override
    protected void createPresenter() {
        // Same screen as CommentByMeFragment; only the presenter mode differs.
        presenter = new CommentPresenter(this, CommentPresenter.TO_ME);
    }
}
