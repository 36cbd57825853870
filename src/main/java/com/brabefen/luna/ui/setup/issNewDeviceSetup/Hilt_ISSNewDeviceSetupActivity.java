/*
 * Base activity that injects its fields through Hilt once a Context is available, and hooks Hilt's
 * view-model factory and saved-state holder into the activity lifecycle. The constructor registers
 * a listener that calls inject(). inject() builds the activity component lazily through
 * componentManager() and passes the activity to the injector interface once per instance. onCreate
 * then attaches the SavedStateHandleHolder, and onDestroy clears it.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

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

public abstract class Hilt_ISSNewDeviceSetupActivity extends BaseActivity implements
        GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked locking in componentManager() hands other threads the
   * fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject() so that a second context callback does not inject the fields again.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_ISSNewDeviceSetupActivity() {
    super();
    addInjectListener();
  }

  private void addInjectListener() {
    // The callback fires when the activity receives its context, which happens inside
    // super.onCreate, so the injected fields are set before subclass code after that super call
    // runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an application backed by a Hilt component manager can supply a holder; otherwise
    // savedStateHandleHolder stays null, and onDestroy checks for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // A holder that reports itself invalid is given the activity's default view-model creation
      // extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads that both saw null from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that view models registered with Hilt for this activity come
    // from Hilt, while any other class falls back to the super factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting. The following cast assumes this object is an
      // ISSNewDeviceSetupActivity, the subclass that the injector expects.
      injected = true;
      ((ISSNewDeviceSetupActivity_GeneratedInjector) generatedComponent())
          .injectISSNewDeviceSetupActivity(UnsafeCasts.<ISSNewDeviceSetupActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the component manager already exists from injection when the
    // holder is fetched.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager, because initSavedStateHandle
    // never sets the holder in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
