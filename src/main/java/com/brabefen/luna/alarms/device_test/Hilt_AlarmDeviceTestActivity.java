/*
 * Wires Hilt injection into AlarmDeviceTestActivity on top of BaseActivity. The constructor
 * registers a context-available listener, so inject runs once, early in creation, through an
 * activity component that componentManager builds lazily under a lock. onCreate then takes a
 * SavedStateHandleHolder from that component and seeds its extras when it is invalid. onDestroy
 * clears the holder. getDefaultViewModelProviderFactory routes view model creation through Hilt.
 */
package com.brabefen.luna.alarms.device_test;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlarmDeviceTestActivity extends BaseActivity implements GeneratedComponentManagerHolder {

        /**
         * Set in onCreate only when the application is a Hilt component manager; it stays null
         * otherwise, which onDestroy checks for.
         */
        public SavedStateHandleHolder savedStateHandleHolder;

        /**
         * Volatile so the unlocked null test in componentManager sees a fully built manager;
         * creation is guarded by componentManagerLock.
         */
        public volatile ActivityComponentManager componentManager;

        public final Object componentManagerLock = new Object();

        /**
         * Set before the injector runs, so repeated inject calls do the work once.
         */
        public boolean injected = false;

        public Hilt_AlarmDeviceTestActivity() {
                super();
                // Registered in the constructor so the listener is in place before the activity's
                // context becomes available.
                registerContextListener();
        }

        private void registerContextListener() {
                addOnContextAvailableListener(new OnContextAvailableListener() {
                        @Override
                        public void onContextAvailable(Context context) {
                                // Fires when a context is available, before onCreate reads the
                                // component for the saved-state holder.
                                inject();
                        }
                });
        }

        private void initSavedStateHandle() {
                // Skipped when the application is not a Hilt component manager, leaving
                // savedStateHandleHolder null.
                if (getApplication() instanceof GeneratedComponentManager) {
                        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
                        // An invalid holder has no extras yet, so it is given this activity's
                        // default creation extras.
                        if (savedStateHandleHolder.isInvalid()) {
                                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
                        }
                }
        }

        /**
         * Returns the generated component for this activity.
         */
        @Override
        public final Object generatedComponent() {
                return componentManager().generatedComponent();
        }

        public ActivityComponentManager createComponentManager() {
                return new ActivityComponentManager(this);
        }

        @Override
        public final ActivityComponentManager componentManager() {
                // Double-checked creation: the unlocked check skips the lock once the manager
                // exists, and the locked check stops two threads from each creating one.
                if (componentManager == null) {
                        synchronized (componentManagerLock) {
                                if (componentManager == null) {
                                        componentManager = createComponentManager();
                                }
                        }
                }
                return componentManager;
        }

        public void inject() {
                if (!injected) {
                        injected = true;
                        ((AlarmDeviceTestActivity_GeneratedInjector) generatedComponent()).injectAlarmDeviceTestActivity((AlarmDeviceTestActivity) UnsafeCasts
                                .unsafeCast(this));
                }
        }

        @CallSuper
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Runs after super.onCreate, by which point the context listener has already
                // injected the activity.
                initSavedStateHandle();
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Null when initSavedStateHandle skipped setup, so only an existing holder is
                // cleared.
                if (savedStateHandleHolder != null) {
                        savedStateHandleHolder.clear();
                }
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
                // Wraps the default factory so Hilt view models, including the assisted
                // AlarmDeviceTestViewModel, are built through Hilt, with the default as fallback.
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
}
