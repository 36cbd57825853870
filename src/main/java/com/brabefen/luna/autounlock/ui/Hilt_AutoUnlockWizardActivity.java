/*
 * Gives AutoUnlockWizardActivity its injected fields and a Hilt-aware ViewModel factory. A
 * listener added in the constructor calls inject() as soon as a context is available, ahead of the
 * onCreate body. inject() looks up the activity component through componentManager(), created once
 * under componentManagerLock, and passes the activity to
 * AutoUnlockWizardActivity_GeneratedInjector. onCreate then gives the SavedStateHandleHolder its
 * creation extras, and onDestroy clears the holder.
 */
package com.brabefen.luna.autounlock.ui;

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

/** Hilt base of AutoUnlockWizardActivity (written as its siblings' are: no Hilt processor runs here). */
public abstract class Hilt_AutoUnlockWizardActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that skips the lock still sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_AutoUnlockWizardActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // The holder is fetched only when the application is a GeneratedComponentManager; otherwise it
    // stays null and onDestroy does nothing with it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Creation extras are handed over only while the holder reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first null test avoids locking once the manager exists; the second, inside the lock,
    // keeps the manager to a single creation.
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

  public void inject() {
    if (!injected) {
      // The flag is raised before the injector call, so repeated calls inject fields at most once.
      injected = true;
      ((AutoUnlockWizardActivity_GeneratedInjector) generatedComponent()).injectAutoUnlockWizardActivity(UnsafeCasts.<AutoUnlockWizardActivity>unsafeCast(this));
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is built around the superclass default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
