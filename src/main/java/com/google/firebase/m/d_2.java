/*
 * Builds a component that, for a given SDK name, asks a lazily created g instance whether an
 * SDK-specific check and a global check pass at the current time, and folds the two answers into
 * one of four results. The static builder declares a required Context and a set of e_2 values and
 * passes them to the private constructor. That constructor adds a one-thread executor. The
 * executor and the SDK set are stored but not read here.
 */
package com.google.firebase.m;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.n.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    /**
     * Gives every pool thread the same fixed name so it can be told apart in thread dumps.
     */
    private static final ThreadFactory a =
            (Runnable r) -> new Thread(r, "heartbeat-information-executor");

    private final Executor d;
    private final Set<e_2> c;
    private Provider<g> b;

    private d_2(final Context context, Set<e_2> sdks) {
        // Lazy defers g.a(context) until the first get(). With core size 0, max 1 and an unbounded
        // queue, at most one thread runs tasks in order, and it exits after 30 idle seconds.
        this(
                new Lazy<>(() -> g.a(context)),
                sdks,
                new ThreadPoolExecutor(
                        /* corePoolSize= */ 0,
                        /* maximumPoolSize= */ 1,
                        /* keepAliveTime= */ 30,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        a));
    }

    @NonNull
    public static Component<f_2> b() {
        return Component.a(f_2.class)
                .add(Dependency.i(Context.class))
                .add(Dependency.j(e_2.class))
                .factory(
                        c -> new d_2(
                                c.a(Context.class), c.c(e_2.class)))
                .c();
    }

    @Override
    @NonNull
    public f_2.a_2 a(@NonNull String sdk) {
        // Both checks get the same timestamp, so they judge a single instant.
        long currentTime = System.currentTimeMillis();
        // Both checks always run, so any effect of either happens even when the other is false.
        boolean shouldSendSdkHeartBeat = b.get().d(sdk, currentTime);
        boolean shouldSendGlobalHeartBeat = b.get().c(currentTime);
        // Example: SDK check true and global check false skips COMBINED and GLOBAL and returns
        // SDK.
        if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
            return f_2.a_2.COMBINED;
        }
        if (shouldSendGlobalHeartBeat) {
            return f_2.a_2.GLOBAL;
        }
        if (shouldSendSdkHeartBeat) {
            return f_2.a_2.SDK;
        }
        return f_2.a_2.NONE;
    }

    @VisibleForTesting
    d_2(Provider<g> storageProvider, Set<e_2> sdks, Executor executor) {
        b = storageProvider;
        c = sdks;
        d = executor;
    }
}
