/*
 * Hilt base activity for the device picker. The constructor registers a context-available listener
 * that injects dependencies once. The component manager is created lazily under a lock. onCreate
 * then prepares the saved-state holder, and onDestroy clears it. The ViewModel factory is wrapped
 * so Hilt can supply ViewModels.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2;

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

public abstract class Hilt_DevicePickerActivityV2 extends BaseActivity implements
    GeneratedComponentManagerHolder {
  /**
   * volatile lets the double-checked lazy creation publish the manager safely across threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so repeated context-available callbacks inject only once.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_DevicePickerActivityV2() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // ComponentActivity dispatches this during super.onCreate, so fields are injected before
    // subclass code after its super call.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
       @Override
       public void onContextAvailable(Context context) {
         inject();
       }
      });
  }

  private void initSavedStateHandle() {
    // The holder is only set when the application is a Hilt component manager; otherwise it stays
    // null.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
       // An invalid holder is given the default ViewModel creation extras.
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so two threads cannot both create a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one and falls back to it.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a reentrant call does nothing.
      injected = true;
      ((DevicePickerActivityV2_GeneratedInjector) this.generatedComponent()).injectDevicePickerActivityV2(UnsafeCasts.<DevicePickerActivityV2>unsafeCast(this));
    }
  }

    @CallSuper
    @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application was not a Hilt component manager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
