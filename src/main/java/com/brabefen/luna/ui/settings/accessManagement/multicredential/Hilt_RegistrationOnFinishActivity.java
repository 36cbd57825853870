/*
 * Base activity that connects RegistrationOnFinishActivity to Hilt's activity component. The
 * constructor registers a callback that injects fields once a context is available. A single
 * lazily built ActivityComponentManager serves inject, generatedComponent and the saved-state
 * setup. onCreate takes a SavedStateHandleHolder from that manager, and onDestroy clears it.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential;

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

public abstract class Hilt_RegistrationOnFinishActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Ensures the component injects this activity's fields no more than once, however often inject
   * is called.
   */
  public boolean injected = false;

  public Hilt_RegistrationOnFinishActivity() {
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

  private void initSavedStateHandle() {
    // Skipped when the application is not a Hilt component holder, which leaves
    // savedStateHandleHolder null for onDestroy to check.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only a holder reporting itself invalid receives the default creation extras; otherwise its
      // existing state is kept.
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
  public final ActivityComponentManager componentManager() {
    // Volatile read plus a second check under componentManagerLock means at most one manager is
    // created, even if threads race here.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns the factory from DefaultViewModelFactories, built from this activity and the
    // superclass's default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Setting the flag first means a repeated or nested call returns without injecting again.
      injected = true;
      ((RegistrationOnFinishActivity_GeneratedInjector) generatedComponent()).injectRegistrationOnFinishActivity(UnsafeCasts.<RegistrationOnFinishActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, so the application and component manager are ready to use.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stays null when initSavedStateHandle found no Hilt component holder.
    if (savedStateHandleHolder != null)
      savedStateHandleHolder.clear();
  }
}
