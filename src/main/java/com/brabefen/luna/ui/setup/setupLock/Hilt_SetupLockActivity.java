/*
 * Base class that connects SetupLockActivity to the Hilt activity component. The constructor
 * registers a context-available listener, so inject runs inside the framework's onCreate, before
 * subclass code that follows super.onCreate. inject gets the component from the lazily built
 * ActivityComponentManager and passes this activity to its injector interface. After
 * super.onCreate the saved-state holder is fetched and, if invalid, given the default creation
 * extras; onDestroy clears it. The ViewModel factory is wrapped so that Hilt can supply
 * ViewModels.
 */
package com.brabefen.luna.ui.setup.setupLock;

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

public abstract class Hilt_SetupLockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by componentManager(); volatile so that double-checked locking publishes a
   * fully built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a second or re-entrant inject call does nothing.
   */
  public boolean injected = false;

  public Hilt_SetupLockActivity() {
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
    // Only done when the application hosts a component; otherwise savedStateHandleHolder stays
    // null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no extras yet, so the activity's default creation extras are handed
      // over for building SavedStateHandle instances.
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
    // Double-checked locking: the unlocked read avoids synchronizing after the first call, and the
    // check inside the lock stops two threads from each creating a manager.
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
      // The flag is raised first; the component is then cast to this activity's injector
      // interface, and this is cast without a check, so the runtime object must be a
      // SetupLockActivity.
      injected = true;
      ((SetupLockActivity_GeneratedInjector) generatedComponent()).injectSetupLockActivity(UnsafeCasts.<SetupLockActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate, by which point the context listener has already injected the
    // activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a component manager, because initSavedStateHandle then
    // never assigns it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
