/*
 * Reduces AppBarLayout offset changes to three states and calls onStateChanged only when the state
 * differs from the last one. An offset of 0 means expanded, an offset whose magnitude reaches the
 * total scroll range means collapsed, and anything between means idle.
 */
package com.zenlador.ui.callback;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so an in-between offset on the first report causes no callback.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
            if (currentState != state) {
                onStateChanged(appBarLayout, state);
            }
            currentState = state;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
            if (currentState != state) {
                onStateChanged(appBarLayout, state);
            }
            currentState = state;
        } else {
            state = State.IDLE;
            if (currentState != state) {
                onStateChanged(appBarLayout, state);
            }
            currentState = state;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
