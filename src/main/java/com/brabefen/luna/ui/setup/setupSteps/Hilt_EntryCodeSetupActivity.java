/*
 * Base class that ties EntryCodeSetupActivity to Hilt's activity component. Construction registers
 * a listener for when the context becomes available; it calls inject during the framework's
 * onCreate, before subclass code that follows super.onCreate. inject asks the lazily built
 * ActivityComponentManager for the component and hands this activity to the matching injector.
 * onCreate then prepares the saved-state holder and onDestroy clears it, while the default
 * ViewModel factory is wrapped so Hilt can provide ViewModels.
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

public abstract class Hilt_EntryCodeSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager(); volatile so a manager built under the lock is seen fully
   * built by threads that read it without locking.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  /**
   * Raised before injecting, so repeated inject calls leave the activity's fields as first set.
   */
  public boolean injected = false;

  public Hilt_EntryCodeSetupActivity() {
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
    // Skipped when the application hosts no component, which leaves savedStateHandleHolder null;
    // onDestroy checks for that.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // A holder marked invalid lacks creation extras, so the default ones from this activity are
      // supplied before any SavedStateHandle is made.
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
    // Double-checked locking: the unlocked test keeps later calls fast, and the second test inside
    // the lock prevents two threads from each building a manager.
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
      // check, so the object must be an EntryCodeSetupActivity at runtime.
      injected = true;
      ((EntryCodeSetupActivity_GeneratedInjector) generatedComponent()).injectEntryCodeSetupActivity(UnsafeCasts.<EntryCodeSetupActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Placed after super.onCreate, by which time the context listener has already run inject.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Remains null when the application is not a component manager, since initSavedStateHandle
    // assigns it only in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
