/*
 * Connects DevicePickerActivity to Hilt. The constructor registers a context-available listener
 * that injects the activity. onCreate ties a saved-state holder to the activity component, and
 * onDestroy clears that holder. The ActivityComponentManager is built lazily and shared by
 * generatedComponent, inject and the saved-state setup, so all three use the same component. The
 * injected flag limits injection to once per instance.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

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

public abstract class Hilt_DevicePickerActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Written only under componentLock. It is volatile so that a thread seeing it non-null also sees
   * the fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Registering here means injection runs when the context becomes available, which is before
   * onCreate, so subclass fields are set by then.
   */
  public Hilt_DevicePickerActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void initSavedStateHandle() {
    // The holder is fetched only when the application hosts a Hilt component. Otherwise the field
    // stays null, which is why onDestroy checks for null.
    if (getApplication() instanceof GeneratedComponentManager<?>) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that is already
      // valid keeps what it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The unlocked read skips the lock once the manager exists, and the
    // second read stops two threads from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public void inject() {
    // The flag is set before the call, so an inject call made again during injection does nothing.
    if (!injected) {
      injected = true;
      ((DevicePickerActivity_GeneratedInjector) generatedComponent()).injectDevicePickerActivity(UnsafeCasts.<DevicePickerActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the activity's own default factory so that view models known to Hilt are built from
    // the component, while other view models go to the wrapped factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
