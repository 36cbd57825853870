/*
 * Abstract base for LockUpdateActivity that adds Hilt field injection and Hilt-aware view model
 * creation on top of BaseActivity. A context-available listener registered in the constructor
 * calls inject. inject obtains the lazily created activity component, casts it to
 * LockUpdateActivity_GeneratedInjector and fills the fields once. onCreate afterwards binds a
 * SavedStateHandleHolder from the component manager, and onDestroy clears it. The default view
 * model factory is replaced by Hilt's activity factory, with the platform default as fallback.
 */
package com.brabefen.luna.ui.setup.lock;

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

public abstract class Hilt_LockUpdateActivity extends BaseActivity implements
    GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Built on first demand by componentManager(); volatile so the unlocked read there never sees a
   * half-constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Ensures inject fills the fields a single time, however often the context-available callback
   * runs.
   */
  public boolean injected = false;

  public Hilt_LockUpdateActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Context availability is dispatched from ComponentActivity.onCreate, so the fields are
    // injected before code after super.onCreate in LockUpdateActivity runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once a manager exists, and the inner
    // check prevents two threads that both saw null from creating two managers.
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

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must follow super.onCreate; by then injection has run and componentManager() returns the
    // existing manager.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder =
        this.savedStateHandleHolder;
    // The holder is null when the application is not a GeneratedComponentManager, since
    // initSavedStateHandle leaves it unset; clearing is skipped in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandle() {
    // With no Hilt application there is no component manager holder to fetch, so the holder
    // remains null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // The activity's default creation extras are handed over only when the holder reports itself
      // invalid; a valid holder is left unchanged.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public void inject() {
    if (!injected) {
      // The flag flips before the injector call, so a repeated call made during injection does
      // nothing.
      injected = true;
      ((LockUpdateActivity_GeneratedInjector) generatedComponent()).injectLockUpdateActivity(UnsafeCasts.<LockUpdateActivity>unsafeCast(this));
    }
  }
}
