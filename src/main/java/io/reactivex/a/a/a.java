package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class a {

    private static volatile Function<Callable<Scheduler>, Scheduler> a_3;

    private static volatile Function<Scheduler, Scheduler> b;

    public static Scheduler a(Callable<Scheduler> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Callable<Scheduler>, Scheduler> f = a_3;
        if (f == null) {
            return b(callable);
        }
        return a(f, callable);
    }

    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = b;
        if (f == null) {
            return scheduler;
        }
        return a(f, scheduler);
    }

    static Scheduler b(Callable<Scheduler> callable) {

        try {
            Scheduler scheduler = callable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }

    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> callable) {
        // the raw call selects the generic overload instead of this method
        Scheduler scheduler = (Scheduler) a((Function) f, (Object) callable);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static <T, R> R a(Function<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    private a() {

        throw new AssertionError("No instances.");
    }
}
