/*
 * Shows a lock's saved home point on a map that cannot be moved or zoomed by touch, and lets the
 * user switch auto-unlock between home and away mode by hand. onCreate loads the lock named by the
 * intent extra, or finishes when none is stored, then wires the click handlers and registers on
 * the event bus. onStart loads or builds the DeviceLocation, draws the mode views and requests the
 * map. The DeviceLocation's previousAction string picks the mode: "wentOut" means away and any
 * other value means home. toggleMode flips that value, logs analytics, records a UserLocation
 * entry, saves, and calls AutoUnlockForegroundService.init. Bus events redraw the mode views.
 */
package com.brabefen.luna.autounlock.ui;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.AutoUnlockForegroundService;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.databinding.ActivityAutoUnlockAdvancedBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.RxLocationManager;
import com.brabefen.luna.utils.busEvents.AutoUnlockEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.rx.Rx;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


@AndroidEntryPoint
public class AUAdvancedSettingsActivity extends Hilt_AUAdvancedSettingsActivity implements OnMapReadyCallback {

    public static final Logger LOG = LoggerFactory.getLogger(AUAdvancedSettingsActivity.class);
    /**
     * The bus is shared through LunaBus.getInstance. The activity registers in onCreate and
     * unregisters in onDestroy, so onAutoUnlockEvent only fires between those two calls.
     */
    public static final LunaBus lunaBus = LunaBus.getInstance();

    public ActivityAutoUnlockAdvancedBinding binding;

    @Inject public LockRepository lockRepository;

    public Lock lock;
    /**
     * Loaded again on every onStart, so a home point changed in AUEditLocationActivity shows up
     * when the user comes back.
     */
    public DeviceLocation deviceLocation;
    /**
     * Set once in onCreate. It picks the action bar title, the away-mode explanation text and the
     * analytics source name.
     */
    public boolean autoOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAutoUnlockAdvancedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // A failure here is only logged and setup carries on.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            LOG.error(e.toString());
        }

        String deviceId = getIntent().getStringExtra("com.brabefen.lock_extras_key");
        lock = lockRepository.lockFromDB(deviceId);
        // When no lock is stored for the extra, the activity finishes before any listeners are
        // set. Every later method can therefore rely on lock being set.
        if (lock == null) {
            finish();
            return;
        }

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        }

        // This is true only when the lock has capabilities and they report auto-open. A lock with
        // no capabilities is treated as auto-unlock.
        autoOpen = lock.getCapabilities() != null && lock.getCapabilities().getAutoOpen();
        if (autoOpen) actionBar.setTitle(R.string.au_title_open);

        // Passing null gives the MapView no saved state, so the state saved in onSaveInstanceState
        // is not restored here.
        binding.mapView.onCreate(null);
        lunaBus.register(this);

        // The house icon, the arrow and the explanation text all do the same thing: they call
        // toggleMode.
        binding.modeHouse.setOnClickListener(this::onModeHouseClicked);
        binding.modeArrow.setOnClickListener(this::onModeArrowClicked);
        binding.modeExplained.setOnClickListener(this::onModeExplainedClicked);
        binding.changeLocationLayout.setOnClickListener(this::onChangeLocationClicked);
        binding.wifiContainer.setOnClickListener(this::onWifiClicked);
        binding.historyContainter.setOnClickListener(this::onHistoryClicked);
    }


    @Override
    public void onDestroy() {
        // The MapView gets each activity lifecycle call. Teardown calls go to it before super, and
        // setup calls go to it after super.
        binding.mapView.onDestroy();
        lunaBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        binding.mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onPerformBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();

        // This must run before updateModeViews and getMapAsync, because both read deviceLocation.
        loadDeviceLocation();
        updateModeViews(deviceLocation);
        binding.mapView.getMapAsync(this);

    }

    @Override
    public void onStop() {
        binding.mapView.onStop();
        super.onStop();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onMapReady(GoogleMap googleMap) {
        LatLng home = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        // The camera is centred on the stored home point at zoom level 17.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(home, 17);

        googleMap.moveCamera(center);

        // Turning off all gestures makes the map display-only.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // In home mode the map only shows the home point. The current position is fetched only in
        // away mode ("wentOut").
        if (!deviceLocation.getPreviousAction().equals("wentOut")) {
            return;
        }

        // Clearing the map removes any marker left from an earlier onMapReady before the
        // current-position marker is added.
        googleMap.clear();
        // autoDispose ties the subscription to this activity's lifecycle. A location goes to
        // drawCurrentLocation and a failure goes to onLocationError.
        RxLocationManager.getInstance()
                .getCurrentLocation(this, 30)
                .as(Rx.autoDispose(this))
                .subscribe(location -> drawCurrentLocation(home, googleMap, location),
                        this::onLocationError);
    }

    public static void drawCurrentLocation(LatLng homeLatLng, GoogleMap googleMap, Location location) throws Exception {
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        // Mirror the current position around home so that the bounds stay centred on home
        double latitude = ((homeLatLng.latitude * 2) - currentLatLng.latitude);
        double longitude = ((homeLatLng.longitude * 2) - currentLatLng.longitude);
        // Example: with home at latitude 10.0 and the phone at 10.2, the mirrored point is 9.8.
        // The bounds then run from 9.8 to 10.2, which puts home in the middle and keeps the phone
        // in view.
        LatLng newHomeLatLng = new LatLng(latitude,longitude);

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(currentLatLng)
                .include(newHomeLatLng)
                .build();

        // The 90 is padding in pixels between the bounds and the map edges.
        CameraUpdate center = CameraUpdateFactory.newLatLngBounds(bounds, 90);
        googleMap.animateCamera(center);

        googleMap.addMarker(new MarkerOptions()
                .position(currentLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_person_pin))
        );

        // The listener returns true, which marks the click as handled. This stops the Maps default
        // of showing an info window and moving the camera when the marker is tapped.
        googleMap.setOnMarkerClickListener(marker -> allowMarkerClick(marker));
    }

    public final void onLocationError(Throwable throwable) throws Exception {
        // The log gets the lock ID only after it passes through BrabeFenUtils.idLogHash, plus the
        // throwable.
        LOG.error("Error determining the location of {}.",BrabeFenUtils.idLogHash(lock.getID()),throwable);
    }

    public static boolean allowMarkerClick(Marker marker) {
        return true;
    }

    public final void loadDeviceLocation() {
        // When nothing is stored for the lock, a new DeviceLocation is built from the lock. It is
        // not persisted until toggleMode calls save.
        deviceLocation = DeviceLocation.ofDevice(lock.getID());
        if (deviceLocation == null) {
            deviceLocation = new DeviceLocation(lock);
        }
    }

    public final void updateModeViews(DeviceLocation dl) {
        String previousAction = dl.getPreviousAction();
        // Any previousAction other than "wentOut" shows home mode. Only away mode has a separate
        // auto-open explanation text.
        if (previousAction.equals("wentOut")) {
            binding.modeHouse.setImageResource(R.drawable.ic_au_away_mode);
            binding.modeTitle.setText(R.string.au_advanced_away_mode);
            binding.modeExplained.setText(autoOpen ? R.string.au_advanced_away_mode_explained_open : R.string.au_advanced_away_mode_explained);
        } else {
            binding.modeHouse.setImageResource(R.drawable.ic_au_home_mode);
            binding.modeTitle.setText(R.string.au_advanced_home_mode);
            binding.modeExplained.setText(R.string.au_advanced_home_mode_explained);
        }
    }

    public void openEditLocation () {
        startActivity(AUEditLocationActivity.createIntent(this, lock.getID()));
    }

    private void onModeHouseClicked(View view) {
        toggleMode();
    }

    public final void onModeArrowClicked(View view) {
        toggleMode();
    }

    private void onModeExplainedClicked(View view) {
        toggleMode();
    }

    public final void onChangeLocationClicked(View view) {
        openEditLocation();
    }

    /**
     * The views are updated directly here. Example: "wentOut" becomes "cameHome", an "Entered -
     * Manual" transition is logged, and a MANUAL_HOME entry is saved. Going the other way logs two
     * events, an exit transition and "Left Home", and saves a MANUAL_AWAY entry.
     */
    public void toggleMode () {
        if (deviceLocation.getPreviousAction().equals("wentOut")) {
            // switch to home mode
            deviceLocation.setPreviousAction("cameHome");
            binding.modeHouse.setImageResource(R.drawable.ic_au_home_mode);
            binding.modeTitle.setText(R.string.au_advanced_home_mode);
            binding.modeExplained.setText(R.string.au_advanced_home_mode_explained);

            new LunaEvent(getSourceName())
            .putCustomAttribute("Transition", "Entered - Manual")
            .logThis();

            saveUserLocation(new UserLocation.EventString(UserLocation.EventString.Action.MANUAL_HOME));
        } else {
            // switch to away mode
            deviceLocation.setPreviousAction("wentOut");
            binding.modeHouse.setImageResource(R.drawable.ic_au_away_mode);
            binding.modeTitle.setText(R.string.au_advanced_away_mode);
            binding.modeExplained.setText(autoOpen ? R.string.au_advanced_away_mode_explained_open : R.string.au_advanced_away_mode_explained);

            new LunaEvent(getSourceName())
                    .putCustomAttribute("Transition", "Exited - Manual")
                    .logThis();

            new LunaEvent(getSourceName())
                    .putCustomAttribute("Process", "Left Home")
                    .logThis();

            saveUserLocation(new UserLocation.EventString(UserLocation.EventString.Action.MANUAL_AWAY));
        }
        // Both branches reach this save, so either switch is persisted before
        // AutoUnlockForegroundService.init is called with this device ID.
        deviceLocation.save();
        AutoUnlockForegroundService.init(this, null, deviceLocation.getDeviceID());
    }

    public final String getSourceName() {
        return autoOpen ? "Auto-Open" : "Auto-Unlock";
    }

    public final void saveUserLocation(UserLocation.EventString eventString) {
        // When either object is missing, nothing is recorded.
        if (deviceLocation == null || lock == null) {
            return;
        }

        UserLocation userLocation = new UserLocation();
        // The entry records the saved home coordinates, not the phone's own position.
        userLocation.location = new UserLocation.LocationData(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        userLocation.actionTaken = eventString;
        userLocation.deviceID = lock.getID();
        userLocation.save();
    }

    public final void onWifiClicked(View view) {
        wifiSettings();
    }

    public void wifiSettings () {
        // This works out the same way as the autoOpen field.
        final boolean isAutoOpenEnabled = lock.getCapabilities() != null && lock.getCapabilities().getAutoOpen();
        startActivity(AUNetworksActivity.createIntent(this, lock.getID(), isAutoOpenEnabled));
    }

    public final void onHistoryClicked(View view) {
        historyContainer();
    }

    public void historyContainer() {
        final boolean isAutoOpenEnabled = lock.getCapabilities() != null && lock.getCapabilities().getAutoOpen();
        startActivity(AuLocationHistoryActivity.createIntent(this, lock.getID(), isAutoOpenEnabled));
    }

    @Subscribe
    public void onAutoUnlockEvent(AutoUnlockEvent autoUnlockEvent) {
        // The record is read again from storage and only the views are redrawn. The deviceLocation
        // field keeps the object loaded in onStart. When nothing is stored, the views stay as they
        // are.
        DeviceLocation dl = DeviceLocation.ofDevice(lock.getID());
        if (dl != null) {
            updateModeViews(dl);
        }
    }
}
