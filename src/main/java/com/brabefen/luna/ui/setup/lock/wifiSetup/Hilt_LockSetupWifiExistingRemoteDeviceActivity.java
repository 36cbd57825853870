/*
 * Links LockSetupWifiExistingRemoteDeviceActivity to Hilt. When the activity's context becomes
 * available, a listener calls inject(). inject() casts the component from the lazily created
 * ActivityComponentManager to the matching injector interface and injects the activity. onCreate
 * fetches the saved-state holder from that manager and onDestroy clears it. ViewModel creation
 * goes through Hilt's activity factory, which wraps the superclass factory.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup;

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

public abstract class Hilt_LockSetupWifiExistingRemoteDeviceActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  /**
   * Guards componentManager's first assignment; volatile on the field makes the assigned manager
   * visible to other threads.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LockSetupWifiExistingRemoteDeviceActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The null check outside the lock is the fast path. The second check inside the lock ensures
    // only one manager is ever stored.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per instance, from inside the synchronized block of componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the superclass factory, which it can fall back to.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // injected flips to true before the injector is called, so repeat calls from the listener or
    // subclasses do nothing.
    if (!injected) {
      injected = true;
      // The cast holds only if the component implements
      // LockSetupWifiExistingRemoteDeviceActivity_GeneratedInjector; otherwise it throws.
      LockSetupWifiExistingRemoteDeviceActivity_GeneratedInjector injector = (LockSetupWifiExistingRemoteDeviceActivity_GeneratedInjector) generatedComponent();
      injector.injectLockSetupWifiExistingRemoteDeviceActivity(UnsafeCasts.<LockSetupWifiExistingRemoteDeviceActivity>unsafeCast(this));
    }
  }

  private void initSavedStateHandle() {
    // With any other Application type there is no holder to fetch, and the field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are supplied only while the holder reports itself invalid, so an existing holder
      // keeps its state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guard for the case where initSavedStateHandle never assigned the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
