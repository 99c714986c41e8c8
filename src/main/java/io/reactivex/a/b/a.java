/*
 * Supplies the scheduler backed by the Android main looper. MAIN_THREAD is built once through the
 * init-hook path, and a() passes it through the per-call hook each time it is requested.
 */
package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class a {

    private static final Scheduler MAIN_THREAD =
            io.reactivex.a.a.a.a(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainHolder.DEFAULT;
                }
            });

    public static Scheduler a() {
        return io.reactivex.a.a.a.a(MAIN_THREAD);
    }

    private a() {

        throw new AssertionError("No instances.");
    }

    private static final class MainHolder {
        /**
         * The main-looper Handler is created when DEFAULT is first read, which happens when
         * MAIN_THREAD's callable runs.
         */
        static final Scheduler DEFAULT = new b(new Handler(Looper.getMainLooper()));
    }
}
