/*
 * Connects an activity to Hilt injection. The constructor queues inject() on the context-available
 * callback. inject() casts the activity component, taken from a lazily built
 * ActivityComponentManager, to LockSetupReskinnedActivity_GeneratedInjector and injects the
 * subclass's fields. onCreate then obtains a SavedStateHandleHolder from the same manager, and
 * onDestroy releases it. The default ViewModel factory is wrapped so that ViewModels can come from
 * the activity's component.
 */
package com.brabefen.luna.ui.setup.reskin.lock;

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

public abstract class Hilt_LockSetupReskinnedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Read outside the lock in componentManager(), so it is volatile. It is null until first use.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Null unless the application is a GeneratedComponentManager and onCreate has run.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  // This is initialized in inject().
  public boolean injected = false;

  public Hilt_LockSetupReskinnedActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Running injection from this listener means subclasses get their fields without calling
   * inject() themselves.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Applications that are not GeneratedComponentManagers skip holder setup entirely. An invalid
    // holder receives the default creation extras.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards the cases where no holder was ever set.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check avoids locking after the manager exists. The second, under the lock, keeps
    // two racing threads from creating two managers.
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
   * Runs at most once per activity, under the lock in componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injection call, so any repeated or nested call does nothing.
    if (!injected) {
      injected = true;
      ((LockSetupReskinnedActivity_GeneratedInjector) generatedComponent()).injectLockSetupReskinnedActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
