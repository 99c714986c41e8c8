package com.zenlador.ui.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The status rows' video player: the standard player (thumbnail and play mark).
 */
public class JCPlayer extends JZVideoPlayerStandard {

    /**
     * The one-argument constructor serves creation in code and the two-argument one inflation from
     * layouts; both are needed.
     */
    public JCPlayer(Context context) {
        super(context);
    }

    public JCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
