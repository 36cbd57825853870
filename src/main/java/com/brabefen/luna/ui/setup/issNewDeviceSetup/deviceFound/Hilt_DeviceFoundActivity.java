/*
 * Abstract base for DeviceFoundActivity that adds Hilt field injection and Hilt-aware view model
 * creation on top of BaseActivity. The constructor registers a context-available listener that
 * calls inject. inject builds the activity component through the lazily created component manager,
 * casts it to DeviceFoundActivity_GeneratedInjector and fills the activity's fields once. onCreate
 * then binds a SavedStateHandleHolder from the component manager, and onDestroy clears it.
 * getDefaultViewModelProviderFactory sends view model creation through Hilt's activity factory.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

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

public abstract class Hilt_DeviceFoundActivity extends BaseActivity implements
    GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Created on first use by componentManager(); volatile so a thread reading it outside the lock
   * sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so the fields are filled only once, even if the context-available callback fires
   * more than once.
   */
  public boolean injected = false;

  public Hilt_DeviceFoundActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // ComponentActivity dispatches context availability from its onCreate, so injection has
    // finished before any subclass code that follows super.onCreate runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the first check avoids taking the lock once the manager exists, and
    // the second check inside the lock stops two racing threads from each creating a manager.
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

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context-available listener has injected the
    // activity and the component manager exists.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder =
        this.savedStateHandleHolder;
    // The holder stays null when the application is not a GeneratedComponentManager, because
    // initSavedStateHandle then never assigns it; the null check covers that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandle() {
    // Without a Hilt application there is no component manager to ask for a holder, so this step
    // is skipped.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // Only an invalid holder receives the activity's default view model creation extras; a
        // valid holder keeps the extras it already has.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call made while injection is still running
      // does not inject again.
      injected = true;
      ((DeviceFoundActivity_GeneratedInjector) generatedComponent()).injectDeviceFoundActivity(UnsafeCasts.<DeviceFoundActivity>unsafeCast(this));
    }
  }
}
