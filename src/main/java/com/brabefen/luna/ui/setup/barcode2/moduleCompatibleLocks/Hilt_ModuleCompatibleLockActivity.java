/*
 * Connects ModuleCompatibleLockActivity to Hilt's activity component. The constructor registers a
 * context-available listener, and that listener calls inject(). inject() gets the component
 * through the lazily cached ActivityComponentManager and passes this activity to
 * ModuleCompatibleLockActivity_GeneratedInjector, which fills the activity's members. After
 * super.onCreate, the saved state handle holder is fetched from the same manager, and onDestroy
 * clears it.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks;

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

public abstract class Hilt_ModuleCompatibleLockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Written only under componentManagerLock; volatile so a thread that takes the unlocked fast
   * path sees a fully built manager.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so any later inject() call does nothing.
   */
  public boolean injected = false;

  public Hilt_ModuleCompatibleLockActivity() {
    super();
    registerInjectListener();
  }

  private void registerInjectListener() {
    // androidx dispatches this callback inside ComponentActivity's onCreate, so members are
    // injected before the subclass's onCreate body runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only a Hilt application provides the saved state handle holder.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }
    // Stays null when the early return above is taken; onDestroy checks for that.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are set only when the holder reports itself invalid, so a holder that already has
    // extras keeps them.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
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
    // The second null check under the lock stops two racing threads from each creating a manager.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory and falls back to it for view models that Hilt
    // does not provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ModuleCompatibleLockActivity_GeneratedInjector) generatedComponent()).injectModuleCompatibleLockActivity(UnsafeCasts.<ModuleCompatibleLockActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null if the application is not a Hilt application or initSavedStateHandle was never reached.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
