/*
 * Base class that connects KeypadUpdateActivity to Hilt injection. The constructor registers a
 * context-available listener whose callback calls inject. inject casts the lazily built component
 * to the activity's injector interface and fills the activity's fields. onCreate takes the
 * saved-state holder from the same component manager, and onDestroy clears it. The default view
 * model factory is replaced by Hilt's activity factory so that Hilt view models can be created.
 */
package com.brabefen.luna.keypads.keypadUpdate;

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

public abstract class Hilt_KeypadUpdateActivity extends BaseActivity implements
    GeneratedComponentManagerHolder {
  /**
   * This field stays null when the application is not a component manager; onDestroy checks for
   * that case.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Declared volatile so that the double-checked locking in componentManager publishes a fully
   * built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_KeypadUpdateActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    // Injection waits for this callback instead of running in the constructor, because the
    // component needs the activity's context and application.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // This whole step is skipped unless the application holds a generated component.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid. Otherwise its existing state
      // is kept.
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    // This flag makes inject run its body once, even if the context callback fires again.
    if (!injected) {
      injected = true;
      ((KeypadUpdateActivity_GeneratedInjector) generatedComponent()).injectKeypadUpdateActivity(UnsafeCasts.<KeypadUpdateActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate and uses the same lazily created component manager that inject
    // reaches through generatedComponent.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
