package com.zenlador.ui.mvp.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the presenters. It holds the screen's requests in flight, so that destroy drops
 * them and no answer reaches a screen that has gone.
 */
public abstract class BasePresenter {

    private CompositeDisposable disposables = new CompositeDisposable();

    public void create() {
        // A disposed CompositeDisposable disposes anything added to it at once. create must
        // therefore make a new one before a destroyed presenter is used again.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    public void destroy() {
        // Drops every request in flight, and with it any answer that would still reach the screen.
        disposables.dispose();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
