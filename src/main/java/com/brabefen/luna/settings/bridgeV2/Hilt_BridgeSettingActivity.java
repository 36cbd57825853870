/*
 * Base activity that connects a BridgeSettingActivity to Hilt. The constructor registers a
 * listener so that injection runs when the activity's context becomes available. inject fetches
 * the component from a lazily created ActivityComponentManager and runs at most once per instance.
 * onCreate gets the saved-state holder from that same manager, and onDestroy clears it.
 */
package com.brabefen.luna.settings.bridgeV2;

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

public abstract class Hilt_BridgeSettingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Written only through componentManager(); volatile so that a manager created under the lock on
   * one thread is seen by every other thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_BridgeSettingActivity() {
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

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the application hosts a Hilt component. Otherwise
    // savedStateHandleHolder stays null, which is why onDestroy checks it before clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default ViewModel creation extras before any
      // ViewModel uses it.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Lets Hilt supply the factory for this activity's ViewModels.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the second null check inside the lock stops two threads that both
    // saw null from each building a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  public void inject() {
    // The flag turns repeated calls into no-ops, so the component injects this activity only on
    // the first call, even if the listener fires again.
    if (!injected) {
      injected = true;
      ((BridgeSettingActivity_GeneratedInjector) this.generatedComponent()).injectBridgeSettingActivity(UnsafeCasts.<BridgeSettingActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application hosts no Hilt component, because initSavedStateHandleHolder then
    // skipped setup.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
