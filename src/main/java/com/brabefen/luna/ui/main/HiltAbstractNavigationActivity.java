/*
 * Base activity that hooks dependency injection into the activity lifecycle. The constructor
 * registers a listener so inject runs when the context becomes available at the start of creation.
 * inject takes the activity component from a lazily created ActivityComponentManager and fills the
 * fields of AbstractNavigationActivity. onCreate then connects the saved-state holder used for
 * view models, and onDestroy clears it.
 */
package com.brabefen.luna.ui.main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltAbstractNavigationActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so the double-checked locking in componentManager publishes a fully built
   * manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so the fields are filled only once, even if the context listener fires more than
   * once.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The listener is registered in the constructor so it is in place before the context can become
   * available.
   */
  public HiltAbstractNavigationActivity() {
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the Application is not a component manager, which leaves savedStateHandleHolder
    // null. onDestroy checks for that case.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that is still
      // valid keeps its existing extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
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
    // The first null check avoids taking the lock once the manager exists. The second check,
    // inside the lock, stops two threads that both saw null from each creating a manager.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the default factory to the library's activity factory so that view models registered
    // for injection can be created with their dependencies.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a reentrant call during injection returns
      // without injecting again.
      injected = true;
      ((AbstractNavigationActivity_GeneratedInjector) generatedComponent()).injectAbstractNavigationActivity(UnsafeCasts.<AbstractNavigationActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already run inject.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers the case where initSavedStateHandle never assigned a holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
