/*
 * Adds dependency injection for ChooseWifiOptionsActivityV2 on top of BaseActivity. The
 * constructor registers a context-available listener that calls inject. inject gets the component
 * from a lazily created ActivityComponentManager and passes the activity to the
 * ChooseWifiOptionsActivityV2_GeneratedInjector entry point. onCreate then takes the manager's
 * SavedStateHandleHolder, and onDestroy clears it. The default ViewModel factory is wrapped by
 * Hilt's activity factory.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view;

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

public abstract class Hilt_ChooseWifiOptionsActivityV2 extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_ChooseWifiOptionsActivityV2() {
    super();
    // Registering in the constructor puts the listener in place before the context becomes
    // available; a listener added later would miss that event.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        }
    );
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set first, so any further context-available event does not inject again.
      injected = true;
      ((ChooseWifiOptionsActivityV2_GeneratedInjector) generatedComponent()).injectChooseWifiOptionsActivityV2(UnsafeCasts.<ChooseWifiOptionsActivityV2>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which dispatches the context-available event, so injection has
    // already happened by this point.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // The holder is cleared only if initSavedStateHandle set it.
      savedStateHandleHolder.clear();
    }
  }

  private void initSavedStateHandle() {
    // If the application does not hold a component manager, the holder stays null, which onDestroy
    // checks for.
    if(getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if(savedStateHandleHolder.isInvalid()) {
        // A holder reporting itself invalid is given this activity's default ViewModel creation
        // extras.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on the volatile field means only one manager is ever created.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }
}
