/*
 * Adds Hilt injection and saved-state support to an activity built on BaseActivity. Its
 * construction registers a listener that calls inject() once a context is available. inject() gets
 * the activity component from a lazily created ActivityComponentManager and injects this object as
 * a RegisterDualLockActivity through its entry point. onCreate obtains the SavedStateHandleHolder
 * and onDestroy clears it. The default view-model factory is replaced by Hilt's activity factory.
 */
package com.brabefen.luna.ui.settings.dualLock;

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

public abstract class Hilt_RegisterDualLockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public void inject() {
    // Because injected becomes true before the component call, a repeated callback or nested call
    // does not inject a second time.
    if (!injected) {
      injected = true;
      ((RegisterDualLockActivity_GeneratedInjector) generatedComponent()).injectRegisterDualLockActivity(UnsafeCasts.<RegisterDualLockActivity>unsafeCast(this));
    }
  }

  public boolean injected = false;

  private void registerContextListener() {
    // The listener runs when the activity first has a context, so injected fields are ready before
    // code after super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        inject();
      }

    });
  }

  public SavedStateHandleHolder savedStateHandleHolder;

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
    // Runs after super.onCreate so the holder is set up once the base activity is created.
    setupSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void setupSavedStateHandle() {
    // Skipped when the application is not a Hilt component holder; savedStateHandleHolder then
    // remains null.
    if (getApplication() instanceof GeneratedComponentManager<?>) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // Only an invalid holder receives extras; a valid one already has them and is left as is.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, which still handles view-model classes Hilt does not know.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The lock is taken only while the field is null, and the inner check means at most one
    // manager is ever stored.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public Hilt_RegisterDualLockActivity() {
    registerContextListener();
  }
}
