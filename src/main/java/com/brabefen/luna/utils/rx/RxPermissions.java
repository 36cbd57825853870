package com.brabefen.luna.utils.rx;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;
import com.vanniktech.rxpermission.RxPermission;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

import java.util.List;

import static com.vanniktech.rxpermission.Permission.State.GRANTED;

/**
 * Handles requesting runtime permissions with RxJava.
 */

@Deprecated
public class RxPermissions {

    public final Context context;
    public final Maybe<Boolean> rationale;
    public final Runnable onNotGranted;

    public RxPermissions(Context context, Maybe<Boolean> rationale, Runnable onNotGranted) {
        this.context = context;
        this.rationale = rationale;
        this.onNotGranted = onNotGranted;
    }

    /**
     * Keeps whichever state comes later in the Permission.State enum order. Reducing many results
     * this way, starting from GRANTED, ends on the latest-declared state seen.
     */
    public static Permission.State maxState(Permission.State state, Permission permission) throws Exception {
        Permission.State permissionState = permission.state();
        return permissionState.compareTo(state) > 0 ? permissionState : state;
    }

    /**
     * Checks if the given list of permissions are granted
     *
     * @param context context for evaluation
     * @param list    the list of permissions to be checked
     * @return true if permissions are all granted
     */
    public static boolean isGranted(Context context, List<String> list) {
        // An empty list becomes an empty array, which counts as all granted.
        return isGranted(context, list.toArray(new String[0]));
    }

    /**
     * Checks if the given array of permissions are granted
     *
     * @param context context for evaluation
     * @param permissions    the array of permissions to be checked
     * @return true if permissions are all granted
     */
    public static boolean isGranted(Context context, String... permissions) {
        RealRxPermission rxPermission = RealRxPermission.getInstance(context);

        // Stops at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            if (!rxPermission.isGranted(permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A false turns into an empty Maybe, so only true reaches downstream. A null con throws on
     * unboxing.
     */
    public static MaybeSource emitIfTrue(Boolean con) throws Exception {
        return con ? Maybe.just(true) : Maybe.empty();
    }

    /**
     * Requests the permissions
     *
     * @param list the list of permissions to be requested
     * @return a {@link Maybe } that emits true when all permissions are granted
     */
    public Maybe<Boolean> requestPermissions(List<String> list) {
        return requestPermissions(list.toArray(new String[0]));
    }

    /**
     * Requests the permissions
     *
     * @param strings vararg of the permissions to be requested
     * @return a {@link Maybe } that emits true when all permissions are granted
     */
    public Maybe<Boolean> requestPermissions(String... strings) {
        // Emits true only when every permission ends up granted. A declined rationale or any other
        // state completes empty.
        return requestState(strings)
                .flatMapMaybe(permission -> handleState(strings, permission))
                .flatMap(RxPermissions::emitIfTrue);

    }


    public final Single<Permission.State> requestState(String... permissions) {
        // With nothing to ask for, the result is GRANTED and no request is made. A lone null entry
        // is treated the same way.
        if (permissions == null || permissions.length == 0 || (permissions.length == 1 && permissions[0] == null)) {
            return Single.just(GRANTED);
        }

        // Several permissions are folded into one state through maxState, seeded with GRANTED.
        if (permissions.length > 1) {
            return getRxPermission().requestEach(permissions)
                    .reduce(GRANTED, (state, permission) -> maxState(state, permission));
        } else {
            return getRxPermission().request(permissions[0])
                    .map(Permission::state);
        }
    }

    @VisibleForTesting
    public RxPermission getRxPermission() {
        return RealRxPermission.getInstance(context);
    }

    /**
     * A confirmed rationale reruns the whole request. If the answer is DENIED again, the rationale
     * is consulted again.
     */
    public final MaybeSource<Boolean> requestIfConfirmed(String[] strings, Boolean con) throws Exception {
        return con ? requestPermissions(strings) : Maybe.empty();
    }

    public final MaybeSource<Boolean> handleState(String[] permissions, Permission.State state) throws Exception {
        switch (state) {
            case GRANTED:
                return Maybe.just(true);
            // Only DENIED consults the rationale. The observer completes empty unless the
            // rationale emits true.
            case DENIED:
                return rationale.flatMap(booleanValue -> requestIfConfirmed(permissions, booleanValue));
            // Every state other than GRANTED and DENIED runs onNotGranted and completes without a
            // value.
            default:
                onNotGranted.run();
                return Maybe.empty();

        }
    }

}
