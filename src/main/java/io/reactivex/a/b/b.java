package io.reactivex.a.b;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

final class b extends Scheduler {
    private final Handler b;

    b(Handler handler) {
        this.b = handler;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);

        b_2 scheduled = new b_2(b, run);

        b.postDelayed(scheduled, unit.toMillis(delay));

        return scheduled;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new a(b);
    }

    private static final class a extends Scheduler.Worker {
        private final Handler a_3;

        private volatile boolean b;

        a(Handler handler) {
            this.a_3 = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            if (b) {
                return Disposables.disposed();
            }

            run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);

            b_2 scheduled = new b_2(a_3, run);

            Message message = Message.obtain(a_3, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            a_3.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removal in case we were racing a call to dispose().
            if (b) {
                a_3.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            b = true;
            a_3.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return b;
        }
    }

    private static final class b_2 implements Disposable, Runnable {
        private final Handler a_3;
        private final Runnable b;

        private volatile boolean c; // Tracked solely for isDisposed().

        b_2(Handler handler, Runnable runnable) {
            this.a_3 = handler;
            this.b = runnable;
        }

        @Override
        public void run() {
            try {
                b.run();
            } catch (Throwable t) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            c = true;
            a_3.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return c;
        }
    }
}
