package com.zenlador.ui.mvp.view;

import com.zenlador.ui.network.model.entities.Comment;

import java.util.List;

/**
 * A list of comments (to me, by me, mentioning me) as CommentPresenter fills it. The first page
 * comes to onCommentsLoaded with the total count.
 */
public interface CommentListView extends ListView2<Comment> {

    /** The first page again, in place of the comments shown. */
    void onCommentsRefreshed(List<Comment> list);

    /** Comments newer than those shown, to go on top. */
    void onPreviousComments(List<Comment> list, int total);

    /** Comments older than those shown, to go at the end. */
    void onNextComments(List<Comment> list, int total);

    /** The list has no comments. */
    void onNoneLoaded();
}
