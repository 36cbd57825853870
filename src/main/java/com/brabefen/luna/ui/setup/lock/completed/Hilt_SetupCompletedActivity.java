/*
 * Base for SetupCompletedActivity that ties Hilt injection into the activity lifecycle. The
 * constructor registers a listener so that inject runs once a context is available. Injection goes
 * through the activity component, whose manager componentManager creates lazily under
 * double-checked locking. onCreate links a SavedStateHandleHolder when the application holds Hilt
 * components, and onDestroy clears it. getDefaultViewModelProviderFactory wraps the default
 * factory so that Hilt-bound view models can be resolved.
 */
package com.brabefen.luna.ui.setup.lock.completed;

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

public abstract class Hilt_SetupCompletedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so that the first, unlocked null test in componentManager sees a fully published
   * manager when another thread created it.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject a one-time operation even if the context listener fires more than once.
   */
  public boolean injected = false;

  public Hilt_SetupCompletedActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });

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
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // The holder is fetched only when the application is a Hilt component holder. Otherwise
    // savedStateHandleHolder stays null, which is the case the null check in onDestroy handles.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // When the holder reports itself invalid, it receives the activity's default creation extras
    // before any view model reads from it.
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
    // The flag is set before the injection call, so a nested call during injection cannot inject
    // again; the cast assumes this object really is a SetupCompletedActivity.
    if (!injected) {
      injected = true;
      ((SetupCompletedActivity_GeneratedInjector) generatedComponent()).injectSetupCompletedActivity(UnsafeCasts.<SetupCompletedActivity>unsafeCast(this));
    }
  }
}
