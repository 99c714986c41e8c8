/*
 * Resolves schedulers through two optional hook functions held in volatile fields. The Callable
 * variant creates a scheduler: with no init hook it calls the callable, otherwise the hook
 * receives the callable, and in both cases a null result is an error. The Scheduler variant
 * returns its argument unchanged when no hook is set. apply runs a hook and rethrows any throwable
 * through Exceptions.propagate.
 */
package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class a {

    private static volatile Function<Callable<Scheduler>, Scheduler> onInitMainThreadHandler;

    private static volatile Function<Scheduler, Scheduler> onMainThreadHandler;

    public static Scheduler a(Callable<Scheduler> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Read into a local so the null check and the call use the same value even if the volatile
        // field changes in between.
        Function<Callable<Scheduler>, Scheduler> f = onInitMainThreadHandler;
        if (f == null) {
            return callRequireNonNull(callable);
        }
        return applyRequireNonNull(f, callable);
    }

    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = onMainThreadHandler;
        if (f == null) {
            return scheduler;
        }
        return apply(f, scheduler);
    }

    static Scheduler callRequireNonNull(Callable<Scheduler> callable) {

        try {
            Scheduler scheduler = callable.call();
            if (scheduler == null) {
                // Thrown inside the try, caught below and rethrown unchanged by
                // Exceptions.propagate, since it is already a RuntimeException.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }

    }

    static Scheduler applyRequireNonNull(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> callable) {
        Scheduler scheduler = apply(f, callable);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static <T, R> R apply(Function<T, R> f, T x) {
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
