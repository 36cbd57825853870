/*
 * Connects RegisterCredentialForUserActivity to Hilt's activity component. The constructor
 * registers a context-available listener, so inject runs as soon as the activity has a context.
 * inject reaches the component through componentManager, which builds its manager lazily. onCreate
 * fetches the SavedStateHandleHolder from that same manager and onDestroy clears it.
 * getDefaultViewModelProviderFactory sends view-model creation through Hilt's activity factory.
 */
package com.brabefen.luna.ui.settings.credentials;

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

public abstract class Hilt_RegisterCredentialForUserActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked lock in componentManager hands other threads a fully built
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Guards inject so that field injection happens at most once, even if the listener fires again.
   */
  public boolean injected = false;

  public Hilt_RegisterCredentialForUserActivity() {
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

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only an application that holds a Hilt component gets a holder here; otherwise
    // savedStateHandleHolder stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default creation extras before any view model
      // reads from it.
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
   * Called at most once per activity, inside the lock in componentManager.
   */
  public ActivityComponentManager createComponentManager() {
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a re-entrant call sees true and does not
      // inject a second time.
      injected = true;
      ((RegisterCredentialForUserActivity_GeneratedInjector) generatedComponent()).injectRegisterCredentialForUserActivity(UnsafeCasts.<RegisterCredentialForUserActivity>unsafeCast(this));
    }
  }
}
