/*
 * Gives WindowActuatorSetupHubActivity its Hilt wiring. This covers a lazily created
 * ActivityComponentManager, field injection once the context is available, a view model factory
 * that knows Hilt view models, and a SavedStateHandleHolder tied to the activity's lifetime. The
 * constructor registers the injection listener, onCreate prepares the saved-state holder and
 * onDestroy clears it. Subclass overrides of onCreate must call super, as CallSuper marks.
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

public abstract class Hilt_WindowActuatorSetupHubActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked null test in componentManager sees a fully built manager
   * published by another thread.
   */
  public volatile ActivityComponentManager componentManager;

  @SuppressWarnings("FieldCanBeLocal")
  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  public Hilt_WindowActuatorSetupHubActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // inject ignores repeat calls through the injected flag, so a second context callback does
        // not rewrite fields.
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
    // Wraps the superclass factory. Hilt-registered view models are built through the component,
    // and all others go to the wrapped default.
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
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no creation extras yet, so it is seeded with the activity's
      // defaults; a valid one is left as it is.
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
      // The flag is set before the injector runs, so a re-entrant call during injection returns at
      // once.
      injected = true;
      ((WindowActuatorSetupHubActivity_GeneratedInjector) generatedComponent()).injectWindowActuatorSetupHubActivity(UnsafeCasts.<WindowActuatorSetupHubActivity>unsafeCast(this));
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
