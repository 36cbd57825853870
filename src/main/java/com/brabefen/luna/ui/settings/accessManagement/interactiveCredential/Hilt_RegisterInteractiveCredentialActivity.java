/*
 * Gives an activity Hilt injection and a saved-state holder. The constructor registers a
 * context-available listener that injects the activity once through
 * RegisterInteractiveCredentialActivity_GeneratedInjector. onCreate then takes the holder from the
 * lazily created activity component manager, and onDestroy clears it. The view model factory is
 * Hilt's, with the default factory as its delegate.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential;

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

public abstract class Hilt_RegisterInteractiveCredentialActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so that the unlocked read in componentManager sees a fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stays null when the application is not a GeneratedComponentManager, or when onCreate has not
   * run; onDestroy checks for this.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before the injector call, so a repeated context callback does not inject a second time.
   */
  public boolean injected = false;

  public Hilt_RegisterInteractiveCredentialActivity() {
    // Registered in the constructor so the listener is in place before the context becomes
    // available during super.onCreate. Injection therefore runs before initSavedStateHandle.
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
    // Without a Hilt application there is no component to ask, so the holder is left unset.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is filled from the activity's default view model creation extras. A
      // valid holder is kept as it is.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable; componentManager calls it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check avoids the lock after creation, and the inner check
    // stops a second manager when two threads race.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((RegisterInteractiveCredentialActivity_GeneratedInjector) generatedComponent()).injectRegisterInteractiveCredentialActivity(UnsafeCasts.<RegisterInteractiveCredentialActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which time the context listener has already injected the
    // activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the holder's state when the activity is destroyed. Skipped when
    // initSavedStateHandle never set it.
    if (savedStateHandleHolder != null)
      savedStateHandleHolder.clear();
  }
}
