/*
 * Base class for ChooseWifiOptionActivity that connects it to Hilt: it lazily creates one
 * ActivityComponentManager per activity, injects the activity once its context becomes available,
 * and routes default view model creation through Hilt's activity factory. It also ties a
 * SavedStateHandleHolder to the activity lifecycle, filling it in onCreate and clearing it in
 * onDestroy.
 */
package com.brabefen.luna.ui.setup.chooseWifi;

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

public abstract class Hilt_ChooseWifiOptionActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ChooseWifiOptionActivity() {
    super();
    // Registering in the constructor makes inject run when the activity's context first becomes
    // available during creation, so injected members are already set when the subclass's onCreate
    // code runs after super.onCreate.
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the second check inside the lock stops two threads from each creating one.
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag turns repeated calls into no-ops, so members are injected at most once per activity
    // instance.
    if (!injected) {
      injected = true;
      ((ChooseWifiOptionActivity_GeneratedInjector) generatedComponent())
      .injectChooseWifiOptionActivity(UnsafeCasts.<ChooseWifiOptionActivity>unsafeCast(this));
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // Only an application that holds a component manager can supply the holder; otherwise the
    // field stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
