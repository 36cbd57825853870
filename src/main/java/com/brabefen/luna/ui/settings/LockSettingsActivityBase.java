/*
 * Supplies Hilt injection for LockSettingsActivity, which extends this abstract base. Injection is
 * triggered once by a context-available listener registered in the constructor, which fires inside
 * ComponentActivity's onCreate. A lazily created activity component manager serves injection,
 * generatedComponent() and the saved-state holder. onCreate binds that holder when the application
 * is a component manager, and onDestroy clears it.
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

public abstract class LockSettingsActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public LockSettingsActivityBase() {
    super();
    // Registering before any lifecycle callback means the first context-available dispatch reaches
    // this listener.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Further dispatches do nothing because inject() is guarded by its flag.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested here can be built by Hilt; other types go to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so a manager written under the lock is visible, fully constructed, to threads reading
   * without it.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // The inner null check prevents a second manager when two threads race past the outer check.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Overridable hook, called at most once per instance by componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Leaves savedStateHandleHolder null unless the application implements
   * GeneratedComponentManager.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives the default creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Follows super.onCreate, during which the context listener has already run inject().
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Skipped when no holder was bound, as in applications that are not component managers.
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Guards inject() so it runs its body once per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set before injecting so a nested call returns immediately; the cast below throws
      // ClassCastException if the component lacks this injector interface.
      injected = true;
      ((LockSettingsActivity_GeneratedInjector) generatedComponent())
          .injectLockSettingsActivity((LockSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
