/*
 * Supplies Hilt injection for MercurySetupActivity, which extends this abstract base. The
 * constructor's context-available listener calls inject() once, while ComponentActivity's onCreate
 * runs. One activity component manager, created on first request under a lock, backs injection,
 * generatedComponent() and the saved-state holder. onCreate binds that holder in Hilt applications
 * and onDestroy clears it.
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

public abstract class MercurySetupActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {

  public MercurySetupActivityBase() {
    super();
    // Registering here, before any callback, lets the first context-available dispatch trigger
    // injection.
    registerContextListener();
  }

  private void registerContextListener() {
    // Call the method inject() to inject the Hilt Generated Component into our code.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // inject() ignores every call after the first because of its flag.
            inject();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt create ViewModels requested from this activity, passing other types to the
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so threads reading outside the lock see a fully constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (activityComponentManager == null) {
      // The second check under the lock keeps concurrent first callers from creating two managers.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * A subclass may override this; it runs at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Applies only in a GeneratedComponentManager application; otherwise the holder stays null.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // This is a Hilt app.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Default creation extras go only to a holder that reports invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which time the context listener has injected this activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // The holder is null if the application is not a component manager or onCreate never ran.
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Restricts inject() to one pass per instance.
   */
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set first so a nested call during injection returns at once; the cast below throws
      // ClassCastException when the component does not implement this injector interface.
      injected = true;
      ((MercurySetupActivity_GeneratedInjector) generatedComponent())
          .injectMercurySetupActivity((MercurySetupActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
