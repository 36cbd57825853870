/*
 * Base activity that gives DoorPositionSensorSetupActivity Hilt injection and Hilt view model
 * support. The constructor registers a context-available listener that calls inject; inject
 * fetches the lazily built component and injects the activity once. onCreate then binds a
 * saved-state holder from the component manager when the application hosts a Hilt component, and
 * onDestroy clears it. getDefaultViewModelProviderFactory routes view model creation through
 * Hilt's factories.
 */
package com.brabefen.luna.doorpositionsensors.setup;

import android.content.Context;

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

public abstract class Hilt_DoorPositionSensorSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so that the double-checked lock in componentManager publishes a fully built manager
   * to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Lets inject run its injection only once, even if the context-available callback fires again.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_DoorPositionSensorSetupActivity() {
    registerInjectListener();
  }

  /**
   * Ensures that we do our component injection before onCreate.
   */
  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Skipped when the application is not a Hilt component holder, which leaves
   * savedStateHandleHolder null; onDestroy checks for that null. An invalid holder is given the
   * activity's default view model creation extras.
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is read from the same component manager that inject
    // already used.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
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
    // Double-checked locking: the unsynchronized read keeps later calls cheap, and the second
    // check under componentLock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * An overridable hook. componentManager calls it at most once per activity, under componentLock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so Hilt builds the view models it knows and hands the others
    // to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injection call. The component is cast to the entry point
      // interface so its injection method can run on this activity, passed as the concrete
      // subclass.
      injected = true;
      ((DoorPositionSensorSetupActivity_GeneratedInjector) generatedComponent()).injectDoorPositionSensorSetupActivity(
            UnsafeCasts.<DoorPositionSensorSetupActivity>unsafeCast(this));
    }
  }
}
