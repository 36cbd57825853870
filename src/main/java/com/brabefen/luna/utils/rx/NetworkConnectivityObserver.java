/*
 * Publishes network connectivity as a stream of booleans: the current state is read when a
 * subscriber arrives, and later changes come from a default network callback that feeds a subject.
 * A count of live subscriptions decides when the callback is registered and unregistered.
 * Lifecycle onStart and onStop do the same for an owning lifecycle.
 */
package com.brabefen.luna.utils.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class NetworkConnectivityObserver implements DefaultLifecycleObserver {

    public static final Logger LOG = LoggerFactory.getLogger(NetworkConnectivityObserver.class);
    public final ConnectivityManager connectivityManager;
    public final PublishSubject<Boolean> connectivitySubject = PublishSubject.create();
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Number of live subscriptions to observe(); it is reset to 0 whenever the callback is
     * unregistered.
     */
    public AtomicInteger observerCount = new AtomicInteger();

    public NetworkConnectivityObserver(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // The callback is registered at once, so changes reach the subject before anyone
        // subscribes; a PublishSubject drops such values because it has no subscribers yet.
        registerNetworkCallback();
    }

    public final Boolean queryCurrentConnectivity() throws Exception {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            // No active network counts as disconnected.
            return false;
        } else {
            return networkInfo.isAvailable() && networkInfo.isConnected();
        }
    }

    public Observable<Boolean> observe() {
        return connectivitySubject
                // only repeated "disconnected" values are treated as duplicates
                .distinctUntilChanged((prev, cur) -> !cur && cur == prev)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .startWith(Observable.fromCallable(this::queryCurrentConnectivity))
                .doOnLifecycle(
                        d -> {
                            // getAndIncrement returns the old count, so the first subscriber (old
                            // count 0) registers. A second registration does nothing because the
                            // method checks for an existing callback.
                            if (observerCount.getAndIncrement() <= 0) {
                                registerNetworkCallback();
                            }
                        },
                        () -> {
                            // When the last subscriber leaves, the count reaches 0 and the
                            // callback is unregistered.
                            if (observerCount.decrementAndGet() <= 0) {
                                dispose();
                            }
                        }
                );
    }

    private void dispose() {
        try {
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
            observerCount.set(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerNetworkCallback() {

        // The lock is on the class, so every instance shares it.
        synchronized (NetworkConnectivityObserver.class) {
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        connectivitySubject.onNext(true);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        connectivitySubject.onNext(false);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        connectivitySubject.onNext(false);
                    }
                };
                // Registered only when made, so a callback that is already registered is not
                // registered twice.
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        registerNetworkCallback();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Stopping unregisters the callback and zeroes the count even while subscribers remain;
        // onStart registers again, and their streams then get new values.
        dispose();
    }
}
