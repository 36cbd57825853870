/*
 * Hilt base for LowBatteryUnlockActivity. It injects the activity through its generated entry
 * point once the context is available, and builds the activity component manager lazily. It also
 * keeps a SavedStateHandleHolder from onCreate until onDestroy and returns a Hilt ViewModel
 * factory that falls back to the superclass one.
 */
package com.brabefen.luna.ui.settings.lock;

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

public abstract class Hilt_LowBatteryUnlockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile, so the manager created inside the lock in componentManager is seen fully by threads
   * that read it without locking.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * A dedicated monitor that serializes only the creation of the manager.
   */
  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_LowBatteryUnlockActivity() {
    super();
    // The listener is added during construction, so it is in place before the context becomes
    // available and injection happens before subclass onCreate code.
    addContextListener();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // Skipped when the application is not a Hilt component manager, leaving the holder null, which
    // onDestroy allows for.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Sets the creation extras only on a holder whose extras are not yet valid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * @return the Hilt-generated {@link ActivityComponentManager} for this activity.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked: the fast path skips locking once the manager exists, and the second check
    // stops two first callers from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder only if onCreate set it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory()
);
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    // Setting the flag first keeps a repeat context callback from injecting again.
    if (!injected) {
      injected = true;
      ((LowBatteryUnlockActivity_GeneratedInjector) generatedComponent()).injectLowBatteryUnlockActivity(UnsafeCasts.<LowBatteryUnlockActivity>unsafeCast(this));
    }
  }
}
