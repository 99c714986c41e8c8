package com.zenlador.ui.view;

/**
 * A user's profile; its pages (timeline, photos, search in the user's posts) join with their
 * issue.
 */
public class UserActivity extends BaseActivity {
}
