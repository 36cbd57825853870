// Stand-in for RxActivityResult: starts an activity for its result and delivers that result as an
// Observable. Each subscription launches HolderActivity (a blank, translucent activity that must be
// declared in the manifest), which calls startActivityForResult and hands the result back here.
// register(Application) lets the result name the live screen when the original was recreated.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts an activity for its result through a table of pending requests keyed by an
 * ever-increasing id. Subscribing to startIntent stores the request and launches HolderActivity
 * with that id, which reads the intent and a 16-bit request code back from here. HolderActivity
 * later calls deliver or fail, or reports a cancel when it closes first. deliver and fail remove
 * the entry before emitting, and disposing also removes it, so each request is answered at most
 * once. Once register has run, the result names the live instance last recorded for a destroyed
 * activity's class, or a same-class fragment found again in it by tag or id.
 */
public final class RxActivityResult {
    static final String EXTRA_REQUEST_ID = "rx_activity_result2.request_id";

    private static final Map<Integer, Request<?>> PENDING = new ConcurrentHashMap<>();
    private static final Map<Class<?>, WeakReference<Activity>> LATEST = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static volatile boolean registered;

    private RxActivityResult() {
    }

    /** Tracks the app's activities so a result can name a recreated screen's new instance. */
    public static void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LATEST.put(activity.getClass(), new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LATEST.put(activity.getClass(), new WeakReference<>(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                WeakReference<Activity> latest = LATEST.get(activity.getClass());
                if (latest != null && latest.get() == activity) {
                    LATEST.remove(activity.getClass());
                }
            }
        });
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity, null);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(null, fragment);
    }

    public static final class Builder<T> {
        private final Activity activity;
        private final Fragment fragment;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * Starts the intent's activity when subscribed to; emits its result once, on the main
         * thread, then completes. Disposing before the result arrives drops it.
         */
        public Observable<Result<T>> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                int id = NEXT_ID.getAndIncrement();
                Request<T> request = new Request<>(intent, activity, fragment, emitter);
                PENDING.put(id, request);
                emitter.setCancellable(() -> PENDING.remove(id));
                Context launcher = request.hostActivity();
                if (launcher == null) {
                    PENDING.remove(id);
                    throw new IllegalStateException("The fragment is not attached to an activity");
                }
                Intent holder = new Intent(launcher, HolderActivity.class);
                holder.putExtra(EXTRA_REQUEST_ID, id);
                launcher.startActivity(holder);
            });
        }
    }

    static Intent intentFor(int id) {
        Request<?> request = PENDING.get(id);
        return request != null ? request.intent : null;
    }

    static int requestCodeFor(int id) {
        // startActivityForResult codes must fit in 16 bits.
        return id & 0xffff;
    }

    static void deliver(int id, int resultCode, Intent data) {
        Request<?> request = PENDING.remove(id);
        if (request != null) {
            request.deliver(requestCodeFor(id), resultCode, data);
        }
    }

    static void fail(int id, Throwable error) {
        Request<?> request = PENDING.remove(id);
        if (request != null && !request.emitter.isDisposed()) {
            request.emitter.onError(error);
        }
    }

    static boolean isPending(int id) {
        return PENDING.containsKey(id);
    }

    private static Activity latestOf(Class<?> activityClass) {
        WeakReference<Activity> reference = LATEST.get(activityClass);
        Activity latest = reference != null ? reference.get() : null;
        return latest != null && !latest.isDestroyed() ? latest : null;
    }

    private static final class Request<T> {
        final Intent intent;
        final Activity activity;
        final Fragment fragment;
        final Class<?> hostClass;
        final String fragmentTag;
        final int fragmentId;
        final ObservableEmitter<Result<T>> emitter;

        Request(Intent intent, Activity activity, Fragment fragment,
                ObservableEmitter<Result<T>> emitter) {
            this.intent = intent;
            this.activity = activity;
            this.fragment = fragment;
            this.emitter = emitter;
            Activity host = activity != null ? activity : fragment.getActivity();
            this.hostClass = host != null ? host.getClass() : null;
            this.fragmentTag = fragment != null ? fragment.getTag() : null;
            this.fragmentId = fragment != null ? fragment.getId() : 0;
        }

        Activity hostActivity() {
            return activity != null ? activity : fragment.getActivity();
        }

        @SuppressWarnings("unchecked")
        private T currentTarget() {
            if (activity != null) {
                if (!activity.isDestroyed()) {
                    return (T) activity;
                }
                Activity latest = latestOf(activity.getClass());
                return (T) (latest != null ? latest : activity);
            }
            if (fragment.isAdded() || hostClass == null) {
                return (T) fragment;
            }
            Activity latest = latestOf(hostClass);
            if (latest instanceof FragmentActivity) {
                FragmentActivity host = (FragmentActivity) latest;
                Fragment found = fragmentTag != null
                        ? host.getSupportFragmentManager().findFragmentByTag(fragmentTag)
                        : fragmentId != 0 ? host.getSupportFragmentManager().findFragmentById(fragmentId) : null;
                if (found != null && found.getClass() == fragment.getClass()) {
                    return (T) found;
                }
            }
            return (T) fragment;
        }

        void deliver(int requestCode, int resultCode, Intent data) {
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(new Result<>(currentTarget(), requestCode, resultCode, data));
            emitter.onComplete();
        }
    }
}
