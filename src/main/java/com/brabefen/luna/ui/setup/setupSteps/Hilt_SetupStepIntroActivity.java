/*
 * Base class that binds SetupStepIntroActivity to the Hilt activity component. Its constructor
 * registers a listener that calls inject once the context is available, which happens inside the
 * framework's onCreate, before subclass code after super.onCreate. inject obtains the component
 * from a lazily created ActivityComponentManager and passes this activity to its injector
 * interface. onCreate then sets up the saved-state holder, onDestroy clears it, and the ViewModel
 * factory is wrapped so Hilt can provide ViewModels.
 */
package com.brabefen.luna.ui.setup.setupSteps;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SetupStepIntroActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Filled on first use by componentManager(); volatile so that threads skipping the lock still
   * see a fully constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  /**
   * Raised before the injector runs, so a later or nested inject call changes nothing.
   */
  public boolean injected = false;

  public Hilt_SetupStepIntroActivity() {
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

  private void initSavedStateHandle() {
    // Only when the application provides a component; otherwise the holder is never assigned and
    // stays null, which onDestroy handles.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no creation extras yet, so this activity's defaults are given to it
      // for later SavedStateHandle creation.
      if (savedStateHandleHolder.isInvalid()) {
        CreationExtras extras = getDefaultViewModelCreationExtras();
        savedStateHandleHolder.setExtras(extras);
      }
    }
  }

  /**
   * Provides the ActivityComponentManager which is used to create the ActivityComponent.
   */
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

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: after the first call no lock is taken, and the inner check keeps two
    // racing threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Inject the Component in this super class.
   * It's safe to call this method multiple times.
   */
  public void inject() {
    if (!injected) {
      // The component is cast to this activity's injector interface and this is cast without a
      // check, so the runtime object must be a SetupStepIntroActivity.
      injected = true;
      ((SetupStepIntroActivity_GeneratedInjector) generatedComponent()).injectSetupStepIntroActivity(UnsafeCasts.<SetupStepIntroActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Comes after super.onCreate, by which point the context listener has already injected the
    // activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Null when the application is not a component manager, because initSavedStateHandle only
      // assigns it otherwise.
      savedStateHandleHolder.clear();
    }
  }
}
