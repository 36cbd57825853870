/*
 * Connects an activity to Hilt injection. The constructor registers a listener that calls inject()
 * once a context is available. inject() gets the activity component from a lazily created
 * ActivityComponentManager, casts it to InstallationInstructionReskinnedActivity_GeneratedInjector
 * and injects fields into the subclass. After super.onCreate, the same manager supplies a
 * SavedStateHandleHolder, which onDestroy clears. getDefaultViewModelProviderFactory wraps the
 * superclass factory so that ViewModels can be built from the activity's component.
 */
package com.brabefen.luna.ui.setup.reskin.installation;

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

public abstract class Hilt_InstallationInstructionReskinnedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager() call. It is volatile because componentManager() reads
   * it outside the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stays null when the application is not a GeneratedComponentManager, or when onCreate never
   * ran.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  // This is initialized in inject().
  public boolean injected = false;

  public Hilt_InstallationInstructionReskinnedActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Because the listener is registered in the constructor, subclasses never have to call inject()
   * themselves.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Outside a Hilt application this branch is skipped and no holder is kept. An invalid holder
    // is given the activity's default ViewModel creation extras before use.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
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
    // The null check covers the cases where initSavedStateHandle skipped setup.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer check avoids the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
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
   * Called at most once per activity, from inside the lock in componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Setting the flag before injecting turns any later call, including one made while injection
    // runs, into a no-op.
    if (!injected) {
      injected = true;
      ((InstallationInstructionReskinnedActivity_GeneratedInjector) generatedComponent()).injectInstallationInstructionReskinnedActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
