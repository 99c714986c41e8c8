package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class a {

    private static final Scheduler a_3 =
            io.reactivex.a.a.a.a(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return a_2.a;
                }
            });

    public static Scheduler a() {
        return io.reactivex.a.a.a.a(a_3);
    }

    private a() {

        throw new AssertionError("No instances.");
    }

    private static final class a_2 {
        static final Scheduler a = new b(new Handler(Looper.getMainLooper()));
    }
}
