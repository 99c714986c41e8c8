package com.zenlador.ui.view;

/**
 * The message centre (comments, mentions and likes addressed to me, comments I sent); its pages
 * join with their issue.
 */
public class CommentActivity extends BaseActivity {
}
