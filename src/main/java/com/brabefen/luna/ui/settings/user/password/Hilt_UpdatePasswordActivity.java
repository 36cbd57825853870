/*
 * Wires Hilt injection into UpdatePasswordActivity. The constructor registers a context-available
 * listener that calls inject(). inject() reaches the activity component through
 * componentManager(), which creates the ActivityComponentManager lazily and only once. onCreate
 * fetches the SavedStateHandleHolder from that manager, and onDestroy clears it.
 * getDefaultViewModelProviderFactory wraps the superclass factory with Hilt's activity factory, so
 * view models can be built with injected dependencies.
 */
package com.brabefen.luna.ui.settings.user.password;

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

public abstract class Hilt_UpdatePasswordActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  /**
   * Set on first use by componentManager(). It is volatile so that a thread that finds it non-null
   * without taking the lock also sees a fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_UpdatePasswordActivity() {
    registerContextListener();
  }

  private void initSavedStateHandleHolder() {
    // If the application is not a component manager, the holder stays null. The null check in
    // onDestroy then skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Creation extras are given only to a holder that reports itself invalid. A valid holder is
      // left as it is.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Creates the activity component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * @return the Hilt ActivityComponentManager responsible for this activity.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer check skips the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
          inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag makes injection happen at most once, even if the context listener fires again.
    if (!injected) {
      injected = true;
      ((UpdatePasswordActivity_GeneratedInjector) generatedComponent()).injectUpdatePasswordActivity(UnsafeCasts.<UpdatePasswordActivity>unsafeCast(this));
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
}
