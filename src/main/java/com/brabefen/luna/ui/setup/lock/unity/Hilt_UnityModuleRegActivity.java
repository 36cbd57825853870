/*
 * Gives UnityModuleRegActivity Hilt field injection and Hilt-aware view models. The constructor
 * registers a context-available listener, so inject() runs as soon as the activity has a context.
 * inject() asks the lazily created ActivityComponentManager for the component, casts it to
 * UnityModuleRegActivity_GeneratedInjector and injects this activity. After super.onCreate, the
 * same manager supplies the SavedStateHandleHolder, which onDestroy clears. The default ViewModel
 * factory is wrapped so that Hilt view models resolve here.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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

public abstract class Hilt_UnityModuleRegActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Created on first use by componentManager(); volatile so the double-checked lock publishes a
   * fully built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Guards inject() against running twice for one instance; it is never reset.
   */
  public boolean injected = false;

  public Hilt_UnityModuleRegActivity() {
    // Registered in the constructor, before onCreate, so the listener is in place when
    // ComponentActivity reports context availability during onCreate.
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

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    // Only applies when the Application holds a component manager; otherwise the holder stays null
    // and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the default creation extras so SavedStateHandle-backed view
      // models can be built; a valid holder keeps what it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null here when initSavedStateHandle never ran or took the non-Hilt path.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unsynchronized read skips the lock once the manager exists, and
    // the second read stops two threads from each creating one.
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
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before the injector call so that a reentrant inject() during injection does nothing.
      injected = true;
      ((UnityModuleRegActivity_GeneratedInjector) generatedComponent()).injectUnityModuleRegActivity(UnsafeCasts.<UnityModuleRegActivity>unsafeCast(this));
    }
  }
}
