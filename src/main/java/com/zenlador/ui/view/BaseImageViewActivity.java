package com.zenlador.ui.view;

/** Base of the full-screen picture screens. */
public abstract class BaseImageViewActivity extends BaseActivity {

    /** The page of the picture shown. */
    public abstract int getCurrentFragmentIndex();

    /**
     * Lets the pages close their screen.
     */
    public void finishActivity() {
        finish();
    }
}
