/*
 * Supplies the injection wiring that XmWifiSetupActivity builds on. The constructor registers a
 * context-available listener, so inject runs as soon as the activity has a context.
 * componentManager lazily builds one shared ActivityComponentManager. inject casts that manager's
 * component to XmWifiSetupActivity_GeneratedInjector to fill the activity's fields. onCreate links
 * a SavedStateHandleHolder only when the application is a GeneratedComponentManager, and onDestroy
 * clears that holder.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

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

public abstract class Hilt_XmWifiSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  @Nullable
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject run at most once per activity, even if the context-available callback fires
   * again.
   */
  public boolean injected = false;

  public Hilt_XmWifiSetupActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that is already
      // valid keeps the extras it has.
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
    // Double-checked locking: the volatile field and the second null check under the lock mean
    // only one manager is created when threads race.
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
    // Wraps the inherited factory so Hilt can build view models for this activity and fall back to
    // the inherited factory for the others.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory()
    );
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a re-entrant call to inject returns without
      // injecting twice.
      injected = true;
      ((XmWifiSetupActivity_GeneratedInjector) generatedComponent()).injectXmWifiSetupActivity(UnsafeCasts.unsafeCast(this));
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
    // Null when the application is not a GeneratedComponentManager, because initSavedStateHandle
    // then never assigns it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
