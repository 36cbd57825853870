/*
 * Base class for KeypadConnectToLockActivity that connects it to Hilt. The constructor registers a
 * listener, and once a context exists that listener triggers a one-time field injection through
 * the activity component's entry point. componentManager creates the ActivityComponentManager
 * lazily under a lock. onCreate then fetches the saved-state holder from that manager, and
 * onDestroy clears it. View models requested through the default factory go through Hilt's
 * activity factory.
 */
package com.brabefen.luna.keypads.connectToLock;

import android.app.Application;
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

public abstract class Hilt_KeypadConnectToLockActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked null check in componentManager sees a fully built manager
   * created on another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Guards inject, so the field injection runs at most once even if the listener fires again.
   */
  public boolean injected = false;

  public Hilt_KeypadConnectToLockActivity() {
    // The listener fires during super.onCreate, so fields are injected before initSavedStateHandle
    // and before subclass code that follows super.onCreate.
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

  private void initSavedStateHandle() {
    Application application = getApplication();
    // If the application holds no Hilt components, there is no manager to ask. The holder then
    // stays null, and onDestroy skips clearing it.
    if (!(application instanceof GeneratedComponentManager)) {
      return;
    }
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // An invalid holder has no extras yet, so it receives this activity's default view model
    // creation extras before any saved-state handle is built.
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
    // The first check avoids locking once the manager is set. The second check stops two threads
    // that both saw null from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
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
    // Null when initSavedStateHandle returned early, so clearing is skipped in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory receives the superclass factory as its delegate for view models it
    // does not create itself.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, and the cast treats this object as the
      // KeypadConnectToLockActivity that the entry point method requires.
      injected = true;
      ((KeypadConnectToLockActivity_GeneratedInjector) this.generatedComponent()).injectKeypadConnectToLockActivity(UnsafeCasts.<KeypadConnectToLockActivity>unsafeCast(this));
    }
  }
}
