/*
 * Base activity that connects DeviceSetupAddOwnersActivity to Hilt. The constructor registers a
 * context-available listener, so inject runs when the activity's context becomes available; inject
 * reaches the component through the lazily created ActivityComponentManager. onCreate then
 * prepares the SavedStateHandleHolder, and onDestroy clears it. getDefaultViewModelProviderFactory
 * routes ViewModel creation through Hilt's activity factory, with the superclass factory as the
 * fallback.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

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

public abstract class Hilt_DeviceSetupAddOwnersActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public Hilt_DeviceSetupAddOwnersActivity() {
    super();
    this._initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registering in the constructor ensures the listener is in place before the activity's
    // context is delivered, so injection cannot be missed.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {

    // The holder is fetched only when the Application is a component manager; because the
    // assignment sits inside the condition, the field stays null if the first check fails.
    // setExtras runs only while the holder reports itself invalid, handing it the default creation
    // extras.
    if (getApplication() instanceof GeneratedComponentManager
        && (savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }

  }

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Creates a new component manager for use in the Activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked first read see a fully built
    // manager, and the second check inside the lock stops two threads from each creating one.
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
    // The injected flag turns later calls into no-ops, so the fields are injected at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((DeviceSetupAddOwnersActivity_GeneratedInjector) generatedComponent()).injectDeviceSetupAddOwnersActivity(UnsafeCasts.<DeviceSetupAddOwnersActivity>unsafeCast(this));
    }
  }

  public boolean injected = false;

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // super.onCreate runs first; the activity's setup, including the context-available callback,
    // completes before the holder is touched.
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  // Kept so it can be cleared when the activity is destroyed.
  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is still null when the Application is not a component manager, because
    // initSavedStateHandle then never assigns it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
