/*
 * Base class that wires Hilt injection into the fingerprint scanner activity. Its constructor
 * registers a listener, so inject runs once the context becomes available; inject casts the lazily
 * built activity component to the generated injector. After super.onCreate, it binds the
 * saved-state holder used by view models, and onDestroy clears that holder. The component manager
 * is shared state, created on first use under a lock.
 */
package com.brabefen.luna.keypads.fingerPrintScanner;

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

public abstract class Hilt_FingerPrintScannerActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_FingerPrintScannerActivity() {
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

  /**
   * Returns the generated {@link ActivityComponentManager}.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked first read skip the lock once
    // it is set, and the second check inside the lock keeps two threads from each creating a
    // manager.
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
   * Creates the {@link ActivityComponentManager}.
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
    // Wraps the default factory so Hilt view models are created from the component, while other
    // view models fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate, because it reads the activity's default view model creation
    // extras.
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // The holder is set only when the application hosts a generated component; otherwise it stays
    // null, which onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are written only into an invalid holder, so a holder that is still valid keeps the
      // extras it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    // The flag turns repeat calls into no-ops. It is set before injecting, so a reentrant call
    // during injection also returns early.
    if (!injected) {
      injected = true;
      ((FingerPrintScannerActivity_GeneratedInjector) generatedComponent()).injectFingerPrintScannerActivity(UnsafeCasts.<FingerPrintScannerActivity>unsafeCast(this));
    }
  }
}
