/*
 * Base class that connects BarcodeScannerActivity to Hilt. Its constructor registers a listener
 * that runs inject() when the context becomes available. inject() casts the activity component to
 * BarcodeScannerActivity_GeneratedInjector and injects the activity only once. componentManager()
 * lazily builds the ActivityComponentManager, which injection, generatedComponent() and the
 * saved-state holder rely on. onCreate sets the holder up and onDestroy clears it.
 */
package com.brabefen.luna.ui.setup.reskin;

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

public abstract class Hilt_BarcodeScannerActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Marked volatile so the unlocked read in componentManager() sees a fully assigned manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The second null check inside the lock makes sure only one manager is ever created,
          // even if two threads passed the first check.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory gets the superclass factory as its delegate, so Hilt view models are
    // built from the component.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Holder setup follows super.onCreate, so it runs on a created activity.
    initSavedStateHolder();
  }

  private void initSavedStateHolder() {
    // Only an application that holds a Hilt component gets a holder here. In any other case the
    // field remains null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder is invalid, so a valid holder keeps what it already
      // has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Skips clearing when onCreate never assigned a holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Set before injecting, so any later call to inject() returns without doing anything.
   */
  public boolean injected = false;

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    if (!injected) {
      injected = true;
      BarcodeScannerActivity_GeneratedInjector injector = (BarcodeScannerActivity_GeneratedInjector) generatedComponent();
      BarcodeScannerActivity activity = (BarcodeScannerActivity) UnsafeCasts.unsafeCast(this);
      injector.injectBarcodeScannerActivity(activity);
    }
  }

  public Hilt_BarcodeScannerActivity() {
    super();
    // The listener is registered in the constructor so injection happens when the context arrives,
    // ahead of the subclass's own setup in onCreate.
    registerContextListener();
  }
}
