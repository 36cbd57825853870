/*
 * Base activity that lets Hilt inject BridgeSetupActivity. The constructor registers a listener
 * that calls inject() once the context exists. inject() casts the component from
 * componentManager() to BridgeSetupActivity_GeneratedInjector and injects this activity. A
 * one-time-built ActivityComponentManager also supplies the saved state handle holder, which is
 * set up after super.onCreate and cleared in onDestroy.
 */
package com.brabefen.luna.ui.setup.bridgeV2;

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

public abstract class Hilt_BridgeSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * volatile so that a thread reading it without the lock sees a fully constructed manager.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject(): once true, repeat calls skip the injector.
   */
  public boolean injected = false;

  public Hilt_BridgeSetupActivity() {
    super();
    registerInjectListener();
  }

  private void registerInjectListener() {
    // ComponentActivity fires this during its onCreate, so injected fields are ready before the
    // subclass's own onCreate code.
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
    // Left null if the application is not a Hilt application, which the null check in onDestroy
    // handles.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // A holder that already has extras keeps them; only an invalid one gets the activity's default
    // creation extras.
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
    // Double-checked locking: the inner check makes a thread that waited on the lock reuse the
    // manager another thread just built.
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
    // Hilt-provided view models come from Hilt; all others fall back to the superclass factory
    // passed in.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((BridgeSetupActivity_GeneratedInjector) generatedComponent()).injectBridgeSetupActivity(UnsafeCasts.<BridgeSetupActivity>unsafeCast(this));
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
    // Null when onCreate returned early for a non-Hilt application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
