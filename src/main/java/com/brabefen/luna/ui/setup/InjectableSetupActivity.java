/*
 * Wires Hilt member injection into activity creation. The constructor registers a listener that
 * calls inject once a context is available. inject then asks the generated component held by this
 * activity to inject it as a NewDeviceSetupActivity. The public injected flag limits the injection
 * to the first call.
 */
package com.brabefen.luna.ui.setup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.brabefen.luna.ui.main.AbstractNavigationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableSetupActivity extends AbstractNavigationActivity {

    public boolean injected = false;

    public InjectableSetupActivity() {
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((NewDeviceSetupActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .injectNewDeviceSetupActivity((NewDeviceSetupActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
