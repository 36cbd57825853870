/*
 * Lets the user pan a map to choose a new home point for a lock's stored DeviceLocation.
 * createIntent passes the device ID as an extra. onCreate loads the matching record, or finishes
 * when there is none, and then requests the map. onMapReady keeps the map and centres it on the
 * stored point. saveLocation takes the camera's centre as the new point, saves it, logs an
 * analytics event and closes the screen. The MapView gets the activity's create, start, resume,
 * pause, stop, destroy, low-memory and save-state calls.
 */
package com.brabefen.luna.autounlock.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.databinding.ActivityAutoUnlockEditLocationBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AUEditLocationActivity extends BaseActivity implements OnMapReadyCallback {
    public static final Logger LOG = LoggerFactory.getLogger(AUEditLocationActivity.class);

    public ActivityAutoUnlockEditLocationBinding binding;

    public DeviceLocation deviceLocation;
    public GoogleMap googleMap;

    public static Intent createIntent(Context context, String deviceID) {
        Intent intent = new Intent(context, AUEditLocationActivity.class);
        // This key has to match the one onCreate reads.
        intent.putExtra("deviceIDExtra", deviceID);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAutoUnlockEditLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String deviceID = getIntent().getStringExtra("deviceIDExtra");
        // With no ID, or no stored record for it, the screen finishes. Unlike the advanced
        // settings screen, no new record is created here.
        if (deviceID != null) {
            deviceLocation = DeviceLocation.ofDevice(deviceID);
        }

        if (deviceLocation == null) {
            finish();
            return;
        }

        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            LOG.error(e.toString());
        }

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        }

        // Passing null gives the MapView no saved state to restore.
        binding.mapView.onCreate(null);
        binding.mapView.getMapAsync(this);

        binding.saveLocationButton.setOnClickListener(this::onSaveLocationClicked);
    }

    @Override
    public void onDestroy() {
        binding.mapView.onDestroy();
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public void onStop() {
        binding.mapView.onStop();
        super.onStop();
    }


    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // The map is kept for saveLocation. Until this callback runs, saveLocation returns without
        // saving.
        this.googleMap = googleMap;

        LatLng latLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        // The camera starts on the stored point at zoom level 18, one level closer than the
        // advanced settings map.
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 18);
        googleMap.moveCamera(center);

        // Returns before enabling the my-location layer, because setMyLocationEnabled
        // throws a SecurityException without this permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Without the permission, these toolbar and building settings are skipped as well, not
        // just the my-location layer.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setMyLocationEnabled(true);
        googleMap.setBuildingsEnabled(true);
    }

    public final void onSaveLocationClicked(View view) {
        saveLocation();
    }

    public void saveLocation() {
        if (googleMap == null) {
            return;
        }
        // The target is the point under the centre of the map. For example, the user pans until
        // their door is in the middle and then taps save.
        LatLng latLng = googleMap.getCameraPosition().target;

        deviceLocation.setLocation(latLng.latitude, latLng.longitude);
        deviceLocation.save();

        new LunaEvent("Auto-Unlock")
        .putCustomAttribute("Settings", "Manual Home Location Set")
        .logThis();

        // The advanced settings screen reloads its DeviceLocation in onStart, so it shows the new
        // point when this screen closes.
        finish();
    }

}
