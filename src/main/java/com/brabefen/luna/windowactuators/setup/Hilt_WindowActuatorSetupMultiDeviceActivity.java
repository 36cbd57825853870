/*
 * Supplies Hilt support for WindowActuatorSetupMultiDeviceActivity. A registered context listener
 * injects the activity's fields, and the ActivityComponentManager is built lazily on first use.
 * The default view model factory is wrapped so Hilt view models resolve through the component. A
 * SavedStateHandleHolder is prepared in onCreate and cleared in onDestroy. Subclasses that
 * override onCreate must call super, per CallSuper.
 */
package com.brabefen.luna.windowactuators.setup;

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

public abstract class Hilt_WindowActuatorSetupMultiDeviceActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread passing the unlocked null check in componentManager never sees a
   * partly constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  @SuppressWarnings("FieldCanBeLocal")
  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  public Hilt_WindowActuatorSetupMultiDeviceActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Fires when the activity's context becomes available; the injected flag stops any later
        // call from injecting again.
        inject();
      };
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void initSavedStateHandle() {
    // When the application does not expose a component manager, the holder stays null. That is why
    // onDestroy checks it before clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Inject the Activity if it has not already been injected.
   */
  public void inject() {
    if (!injected) {
      // The component from generatedComponent is cast to this activity's injector interface. The
      // cast of this relies on the running object being the WindowActuatorSetupMultiDeviceActivity
      // subclass.
      injected = true;
      ((WindowActuatorSetupMultiDeviceActivity_GeneratedInjector) generatedComponent()).injectWindowActuatorSetupMultiDeviceActivity(UnsafeCasts.<WindowActuatorSetupMultiDeviceActivity>unsafeCast(this));
    }
  }

  public boolean injected = false;

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
