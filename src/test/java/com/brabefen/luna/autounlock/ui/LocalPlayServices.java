/*
 * Groups four Robolectric shadows that must all be listed together. Fused and its settings client
 * answer through dynamic proxies that complete each Task-returning call at once with a null
 * result. Map builds a GoogleMap around a null delegate and links it to its MapView, so the Google
 * shadow can add controls to that view. Camera packs a CameraPosition into each CameraUpdate, and
 * Google.moveCamera unwraps it to keep the camera.
 */
package com.brabefen.luna.autounlock.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Stand-in for the device's Play services location and Google Maps, which can't run on the JVM:
 * the calls the auto-unlock wizard makes, as shadows listed in a test's {@code @Config}. The fused
 * location client reports the fix that Robolectric's LocationManager shadow holds for GPS (as a
 * test sets it with {@code simulateLocation}) to each update request, on the request's looper;
 * the location settings check passes. A MapView's map reports ready on the main looper, keeps the
 * camera the app moves it to, and shows the my-location button (in the map's control layout) once
 * the my-location layer is on. No tiles are drawn.
 */
public final class LocalPlayServices {

    /**
     * Only holds the nested shadow classes; it is never instantiated.
     */
    private LocalPlayServices() {
    }

    /**
     * isInAndroidSdk false marks the shadowed class as coming from a library, not from the Android
     * SDK.
     */
    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class Fused {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            // Each call returns a new proxy, so two clients obtained separately are not equal.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        // Object methods are answered here: equals by identity, hashCode by
                        // identity hash, and anything else (toString) with a fixed label.
                        // Returning null for hashCode's int result would throw a
                        // NullPointerException when unboxed.
                        if (method.getDeclaringClass() == Object.class) {
                            return "equals".equals(method.getName()) ? proxy == args[0]
                                    : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "LocalFusedLocation";
                        }
                        // Only the three-argument form that takes a LocationCallback and a Looper
                        // delivers a location. Other overloads, such as one taking a
                        // PendingIntent, get nothing.
                        if ("requestLocationUpdates".equals(method.getName()) && args.length == 3
                                && args[1] instanceof LocationCallback && args[2] instanceof Looper) {
                            // A null here means no GPS location was simulated, and then the
                            // request gets no result at all.
                            Location fix = context.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (fix != null) {
                                LocationCallback callback = (LocationCallback) args[1];
                                // A single result is posted on the caller's looper for each
                                // request. No further updates follow, so a caller waiting for a
                                // second one waits forever.
                                new Handler((Looper) args[2]).post(() -> callback.onLocationResult(LocationResult.create(List.of(fix))));
                            }
                        }
                        // Task-returning calls, such as a removal of updates, complete immediately
                        // with a null result; other calls return null.
                        return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                    });
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Context context) {
            // Every location-settings check reports success, with a null response.
            return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                    new Class<?>[]{SettingsClient.class}, (proxy, method, args) ->
                            method.getReturnType() == Task.class ? Tasks.forResult(null) : null);
        }
    }

    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class Map extends ShadowViewGroup {
        /**
         * Robolectric injects the MapView this shadow belongs to.
         */
        @RealObject
        private MapView mapView;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // The delegate-taking constructor is called with null; the Google shadow's empty
            // constructor means that null is never used. Shadow.extract returns the Google shadow
            // only if Google is also listed in the test's Config; otherwise the cast fails.
            GoogleMap map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
            ((Google) Shadow.extract(map)).mapView = mapView;
            // Posted rather than called directly, so onMapReady runs after getMapAsync returns,
            // once the main looper runs.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    @Implements(value = GoogleMap.class, isInAndroidSdk = false)
    public static class Google {
        private MapView mapView;
        /**
         * The camera starts at 0,0 with zoom 2; the wizard test waits for its latitude to leave 0
         * as the sign that the app moved it.
         */
        private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

        /**
         * An empty body replaces the real constructor, so the null delegate is never touched.
         */
        @Implementation
        protected void __constructor__(IGoogleMapDelegate delegate) {
        }

        @Implementation
        protected void setMyLocationEnabled(boolean enabled) {
            // The tag lookup adds the controls only once, however often the layer is switched on.
            // Switching it off removes nothing.
            if (enabled && mapView.findViewWithTag("GoogleMapMyLocationButton") == null) {
                RelativeLayout controls = new RelativeLayout(mapView.getContext());
                View button = new View(mapView.getContext());
                button.setTag("GoogleMapMyLocationButton");
                // A 48 by 48 px view in its own RelativeLayout, added as a child of the MapView.
                controls.addView(button, new RelativeLayout.LayoutParams(48, 48));
                mapView.addView(controls);
            }
        }

        @Implementation
        protected UiSettings getUiSettings() {
            // Each boolean getter on the proxied UI settings answers false, and every other call
            // returns null.
            IUiSettingsDelegate settings = (IUiSettingsDelegate) Proxy.newProxyInstance(IUiSettingsDelegate.class.getClassLoader(),
                    new Class<?>[]{IUiSettingsDelegate.class}, (proxy, method, args) ->
                            method.getReturnType() == boolean.class ? Boolean.FALSE : null);
            return ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettingsDelegate.class, settings));
        }

        /**
         * Does nothing; there are no buildings to draw.
         */
        @Implementation
        protected void setBuildingsEnabled(boolean enabled) {
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            // Unwraps the object the update carries. Only updates built by Camera.newLatLngZoom
            // carry a CameraPosition, so an update made any other way fails this cast.
            camera = (CameraPosition) ObjectWrapper.unwrap(update.zza());
        }

        @Implementation
        protected CameraPosition getCameraPosition() {
            return camera;
        }
    }

    @Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
    public static class Camera {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
            // The CameraPosition is built with zero tilt and zero bearing.
            return ReflectionHelpers.callConstructor(CameraUpdate.class,
                    ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(new CameraPosition(target, zoom, 0, 0))));
        }
    }
}
