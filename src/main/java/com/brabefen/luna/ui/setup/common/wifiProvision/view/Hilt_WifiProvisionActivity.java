/*
 * Gives an activity Hilt field injection and manages the saved-state holder that Hilt view models
 * use. The constructor registers a context-available listener that calls inject. That listener
 * fires during super.onCreate, so injection is done before initSavedStateHandleHolder runs and
 * before subclass code that follows the super call. Both injection and the holder come from an
 * ActivityComponentManager that is created lazily, and onDestroy clears the holder.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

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
 * A generated base class to be used as a superclass for activities to enable Hilt injection in them.
 */
public abstract class Hilt_WifiProvisionActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null when the application does not implement GeneratedComponentManager, which is why
   * onDestroy checks for null.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public volatile ActivityComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /** Whether this Activity is injected. */
  public boolean injected = false;

  public Hilt_WifiProvisionActivity() {
    // Registered in the constructor because the listener must already be in place when onCreate
    // dispatches context availability.
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Skipped unless the application implements GeneratedComponentManager, which leaves the holder
    // null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The holder is given extras only when it reports itself invalid. A valid holder keeps what
      // it already has.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag makes the listener's call inject only once, and it is set before the injector runs,
   * so a re-entrant call returns at once.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((WifiProvisionActivity_GeneratedInjector) generatedComponent()).injectWifiProvisionActivity(UnsafeCasts.<WifiProvisionActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  // Generated Component holder

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on the volatile field: there is one manager per activity, and no lock
    // is taken once it exists.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }
}
