/*
 * Base class that injects the dependencies of M2IModuleRegisterInstallationActivity and sets up
 * its Hilt component and view-model factory. Injection is triggered by a context-available
 * listener added in the constructor, so it completes within the super.onCreate chain, before the
 * subclass body runs. A lazily built component manager supplies both the component and the
 * SavedStateHandle holder, which onCreate restores and onDestroy clears.
 */
package com.brabefen.luna.ui.setup;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_M2IModuleRegisterInstallationActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock first and written under it; volatile makes the new manager visible to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps injection to one pass per instance.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_M2IModuleRegisterInstallationActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  private void restoreSavedStateHandle() {
    // Apps whose application is not a Hilt component manager skip restoration, so
    // savedStateHandleHolder remains null.
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }
        // Restore the SavedStateHandle from ComponentActivity
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Fills an invalid holder with the default creation extras before any view model reads
        // saved state.
        if (savedStateHandleHolder.isInvalid()) {
          savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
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

  protected void inject() {
    if (!injected) {
      injected = true;
      ((M2IModuleRegisterInstallationActivity_GeneratedInjector) generatedComponent()).injectM2IModuleRegisterInstallationActivity(UnsafeCasts.<M2IModuleRegisterInstallationActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Restoration follows super.onCreate, after injection has already happened through the
    // listener.
    super.onCreate(savedInstanceState);restoreSavedStateHandle();
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers the case where restoreSavedStateHandle returned early.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to Hilt's activity factory, which creates Hilt view models and passes any others
    // to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
