/*
 * Adds Hilt field injection and saved-state wiring to MasterCodeSetupActivity on top of
 * BaseActivity. The constructor registers a context-available listener that triggers inject.
 * Inject fetches the activity component from a lazily created ActivityComponentManager and hands
 * it the cast activity. After super.onCreate, onCreate fills the saved-state holder with view
 * model creation extras, onDestroy clears the holder, and the default view model factory is
 * wrapped by Hilt.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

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

public abstract class Hilt_MasterCodeSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked lazy initialization in componentManager publishes a fully
   * built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public Hilt_MasterCodeSetupActivity() {
    // Registering in the constructor makes injection run as soon as a context is available, ahead
    // of subclass code that follows super.onCreate.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer null check skips locking once the manager exists. The inner check stops two
    // threads that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public boolean injected = false;

  public void inject() {
    // The flag makes repeated calls no-ops, so the component injects this activity at most once.
    if(!injected) {
      injected = true;
      ((MasterCodeSetupActivity_GeneratedInjector) generatedComponent()).injectMasterCodeSetupActivity(UnsafeCasts.<MasterCodeSetupActivity>unsafeCast(this)
      );
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    // The holder is set up only when the application hosts a Hilt component; otherwise
    // savedStateHandleHolder stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are supplied only while the holder reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is null when initSavedStateHandle skipped setup, so this check avoids clearing a
    // holder that was never obtained.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The platform's default factory is passed through so Hilt can fall back to it for view models
    // it does not create.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
