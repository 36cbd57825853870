/*
 * Provides Hilt injection for InvitePersonToLockActivity, which extends this abstract base. A
 * context-available listener registered in the constructor calls inject() once, during
 * ComponentActivity's onCreate. One activity component manager, made on first request under a
 * lock, serves injection, generatedComponent() and saved-state setup. onCreate attaches a
 * SavedStateHandleHolder in Hilt applications, and onDestroy clears it.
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

public abstract class InvitePersonToLockActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public InvitePersonToLockActivityBase() {
    super();
    // Registered before any lifecycle callback, so the first context-available dispatch triggers
    // injection.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Repeat dispatches are harmless because inject() checks the injected flag.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt build ViewModels requested from this activity, delegating other types to the
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so threads reading without the lock see a fully constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // The inner check inside the lock ensures only one manager is created even when two threads
      // race past the outer check.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * A subclass may override this; componentManager() invokes it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Skipped unless the application implements GeneratedComponentManager, leaving
   * savedStateHandleHolder null.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are supplied only while the holder reports invalid; a valid holder is not touched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Follows super.onCreate, by which point the context listener has run inject().
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is absent when the application is not a component manager or onCreate never ran.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Limits inject() to one pass per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Flag set first so a nested call during injection returns immediately; the cast below
      // throws ClassCastException if the component lacks this injector interface.
      injected = true;
      ((InvitePersonToLockActivity_GeneratedInjector) generatedComponent())
          .injectInvitePersonToLockActivity((InvitePersonToLockActivity)
                  UnsafeCasts.unsafeCast(this));
    }
  }
}
