/*
 * Supplies Hilt injection for KeypadSettingsActivity, which extends this abstract base. A listener
 * registered in the constructor calls inject() once when the context becomes available inside
 * ComponentActivity's onCreate. The activity component manager is created on first request under a
 * lock and used by injection, generatedComponent() and the saved-state holder. onCreate sets up
 * that holder in Hilt applications; onDestroy clears it.
 */
package com.brabefen.luna.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class KeypadSettingsActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public KeypadSettingsActivityBase() {
    super();
    // Early registration lets the first context-available dispatch perform injection.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Later dispatches change nothing because inject() checks the injected flag.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt builds ViewModels requested from this activity; other types fall through to the
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so threads skipping the lock still see a fully constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // Rechecking under the lock keeps concurrent first calls from creating more than one
      // manager.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * May be overridden; componentManager() calls it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Runs only for a GeneratedComponentManager application; otherwise savedStateHandleHolder stays
   * null.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After super.onCreate, so the context listener has already injected this activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // The holder may be null in applications that are not component managers or if onCreate
      // never ran.
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Ensures inject() runs its body only once per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set first so a nested call during injection returns at once; the cast below throws
      // ClassCastException if the component does not implement this injector interface.
      injected = true;
      ((KeypadSettingsActivity_GeneratedInjector) generatedComponent())
          .injectKeypadSettingsActivity((KeypadSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
