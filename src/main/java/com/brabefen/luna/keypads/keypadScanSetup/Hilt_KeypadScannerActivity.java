/*
 * Base class that wires Hilt injection into the keypad scanner activity. A listener registered in
 * the constructor calls inject once the context is available. inject casts the lazily created
 * activity component to KeypadScannerActivity_GeneratedInjector and injects the activity. onCreate
 * later attaches the saved-state holder for view models, and onDestroy clears it. The component
 * manager is built on first use under componentManagerLock.
 */
package com.brabefen.luna.keypads.keypadScanSetup;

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

public abstract class Hilt_KeypadScannerActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_KeypadScannerActivity() {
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
    // The volatile field plus a second check under the lock ensure at most one manager is created,
    // even if two threads race here.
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
    // Hilt-annotated view models come from the component; others go to the superclass factory
    // passed in as the delegate.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, since the holder setup needs the activity's default view
    // model creation extras.
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // For an application without a generated component, the holder remains null, and onDestroy
    // skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives extras, which leaves a still-valid holder's extras
      // untouched.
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
    // The flag is raised before injection, so any second call, including one made during
    // injection, does nothing.
    if (!injected) {
      injected = true;
      ((KeypadScannerActivity_GeneratedInjector) generatedComponent()).injectKeypadScannerActivity(UnsafeCasts.<KeypadScannerActivity>unsafeCast(this));
    }
  }
}
