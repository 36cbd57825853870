/*
 * Base activity that connects CameraVideoPlaybackActivity to Hilt. The constructor registers a
 * listener so that inject runs once the context is available, filling the activity's fields
 * through the activity component. componentManager creates that component's manager lazily under a
 * lock. After the superclass onCreate, initSavedStateHandle fetches the saved-state holder when
 * the application is a Hilt component holder, and onDestroy clears that holder.
 */
package com.brabefen.luna.cameras.videoplayback;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CameraVideoPlaybackActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so a manager written inside the lock is fully visible to threads that read
   * it outside the lock in componentManager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_CameraVideoPlaybackActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // ComponentActivity signals that the context is ready during its onCreate. Fields are
    // therefore injected before any subclass code that runs after super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the application is not a Hilt component holder, which leaves
    // savedStateHandleHolder null. onDestroy checks for that case.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // Only an invalid holder receives the activity's default creation extras. A valid holder
        // keeps what it already has.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Provides the ComponentManager which is used to create the {@link dagger.hilt.internal.GeneratedComponent}.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The outer test avoids taking the lock once the manager is set, and
    // the inner test stops two threads that both saw null from each creating a manager.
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
    // Wraps the default factory so Hilt-registered view models come from the component, while
    // other view models fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag turns repeat calls into no-ops, so the fields are injected at most once per
    // activity instance.
    if (!injected) {
      injected = true;
      ((CameraVideoPlaybackActivity_GeneratedInjector) generatedComponent()).injectCameraVideoPlaybackActivity((CameraVideoPlaybackActivity) UnsafeCasts.unsafeCast(this));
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
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
