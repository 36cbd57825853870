/*
 * Fills the fields of SmartOpenerQREntryActivity from its activity component once the activity has
 * a context, and keeps a saved-state holder for the activity's lifetime. Registration happens in
 * the constructor, so the listener is in place before the activity is created. inject() and
 * initSavedStateHandle() both go through componentManager(), which builds one
 * ActivityComponentManager lazily under a lock. The holder is fetched in onCreate and cleared in
 * onDestroy.
 */
package com.brabefen.luna.doorpositionsensors.qrentry;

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

/**
 * A {@link android.app.Activity} base class that injects its members when the activity is
 * created via {@link android.app.Activity#onCreate(Bundle)}.
 */
public abstract class Hilt_SmartOpenerQREntryActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object lock = new Object();

  /**
   * Guards inject(): it is flipped before the component is asked to inject, so a repeated call
   * skips injection.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_SmartOpenerQREntryActivity() {
    super();
    registerContextListener();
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
    // Double check lock pattern
    if (activityComponentManager == null) {
      synchronized (lock) {
        // Second null check inside the lock keeps two racing threads from each creating a manager.
        // The field is volatile so a manager written here is seen by the unlocked first check.
        if(activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((SmartOpenerQREntryActivity_GeneratedInjector) generatedComponent()).injectSmartOpenerQREntryActivity(UnsafeCasts.<SmartOpenerQREntryActivity>unsafeCast(this));
    }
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is built around the superclass's default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandle() {
    // If the application holds no generated component, no holder is fetched, and
    // savedStateHandleHolder stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // When the holder reports itself invalid it receives the default view-model creation extras
      // of this activity.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
