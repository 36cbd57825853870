/*
 * Base class that adds Hilt injection to WifiInfoActivity, following the same steps as the
 * pulse-length activity base. A context-available listener triggers a one-time inject() through
 * the lazily created ActivityComponentManager. onCreate picks up the SavedStateHandleHolder, but
 * only under a Hilt application, and onDestroy clears it. The wrapped default factory lets Hilt
 * view models such as WifiInfoViewModel resolve from this activity's component.
 */
package com.brabefen.luna.ui.settings.remote;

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

public abstract class Hilt_WifiInfoActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null until componentManager() first runs. It is volatile so that other threads see the
   * fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Prevents a second injection if the context-available callback fires again.
   */
  public boolean injected = false;

  /**
   * Remains null when the application is not a Hilt component manager.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_WifiInfoActivity() {
    super();
    _initHiltInternal();
  }

  @SuppressWarnings("deprecation")
  private void _initHiltInternal() {
    // Inject dependencies as soon as a context is available
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt-keyed view models are built from the component. All others fall through to the
    // superclass factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
    // Double-checked locking: at most one manager is created, even when first calls race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Setting the flag first stops a reentrant call from injecting twice.
      injected = true;
      ((WifiInfoActivity_GeneratedInjector) generatedComponent()).injectWifiInfoActivity(UnsafeCasts.<WifiInfoActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is read only after super.onCreate. Extras are assigned only when the holder
    // reports itself invalid.
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Skips clearing when onCreate never set a holder because the application is not a Hilt
    // component manager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
