package com.zenlador.ui.view.fragment;

import com.zenlador.ui.mvp.presenter.CommentPresenter;

/**
 * The comments that mention me (@name).
 */
public class MentionCommentFragment extends CommentByMeFragment {

    @Override
    protected void createPresenter() {
        // Same screen as CommentByMeFragment; only the presenter's source differs.
        presenter = new CommentPresenter(this, CommentPresenter.MENTIONS);
    }
}
