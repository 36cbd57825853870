/*
 * Base activity that hooks DotOnboardingActivity into Hilt's activity component. A listener added
 * in the constructor calls inject once the context is available. inject takes the component from
 * the lazily built componentManager and casts it to DotOnboardingActivity_GeneratedInjector.
 * onCreate, after the superclass call, fetches the SavedStateHandleHolder from the same manager
 * and fills in default extras if the holder is invalid. onDestroy clears the holder. The default
 * view-model factory is replaced by one that checks the component first.
 */
package com.brabefen.luna.dot.onboarding;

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

public abstract class Hilt_DotOnboardingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null until componentManager first runs; it is volatile so threads that skip the lock
   * still see the finished object.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set on the first inject call and never reset, so later calls do nothing.
   */
  public boolean injected = false;

  public Hilt_DotOnboardingActivity() {
    super();
    initializeListener();
  }

  /**
   * Stays null when the application is not a Hilt component holder, so onDestroy checks it before
   * clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // Extras are set only when the holder reports itself invalid.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void initializeListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Public and not final, so a subclass can supply a different manager; componentManager calls
   * this at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // The lock is taken only while the field is null, which keeps later calls lock-free. The
      // inner recheck covers a thread that waited while another thread created the manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // The flag changes before the cast and the injection, so a nested inject call cannot repeat
      // the injection.
      injected = true;
      ((DotOnboardingActivity_GeneratedInjector) generatedComponent()).injectDotOnboardingActivity((UnsafeCasts.<DotOnboardingActivity>unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models resolve through the component; other view models use the superclass
    // factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
