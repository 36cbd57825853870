/*
 * Gives MatterSettingsActivity its Hilt field injection and Hilt view-model factory. The
 * constructor registers a context-available listener, so inject() runs as soon as the activity has
 * a context. inject() reaches the activity component through a lazily built
 * ActivityComponentManager and casts it to MatterSettingsActivity_GeneratedInjector. onCreate
 * takes the SavedStateHandleHolder from that same manager, and onDestroy clears it. The manager
 * field is shared by all of these paths and is created at most once, under componentManagerLock.
 */
package com.brabefen.luna.ui.settings.matter;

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

public abstract class Hilt_MatterSettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Used only by componentManager(), to guard the first creation of the manager.
   */
  public final Object componentManagerLock = new Object();

  /**
   * volatile so that a manager stored by one thread is seen fully built by another thread in the
   * unlocked first check.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject() run its body at most once, even if the context-available callback fires again.
   */
  public boolean injected = false;

  public Hilt_MatterSettingsActivity() {
    super();
    // Injection is tied to context availability rather than to this class's onCreate, so injected
    // fields are set by the time subclass code after super.onCreate reads them.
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
    // Only a Hilt application can supply a holder; otherwise savedStateHandleHolder stays null and
    // onDestroy skips the clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
      this.savedStateHandleHolder = holder;
      // An invalid holder has no creation extras yet, so the activity's default extras are handed
      // over before any SavedStateHandle is built from it.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check avoids taking the lock after creation, and the inner
    // check stops two racing threads from each creating a manager.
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
   * Creates the ActivityComponentManager.
   *
   * <p>This method can be overridden if the component needs to be customized.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that classes registered as Hilt view models are built by
    // Hilt, while any other ViewModel class falls back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injector call, so a re-entrant call during injection does
    // nothing.
    if (!injected) {
      injected = true;
      ((MatterSettingsActivity_GeneratedInjector) generatedComponent()).injectMatterSettingsActivity(UnsafeCasts.<MatterSettingsActivity>unsafeCast(this));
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
    // Null when the application is not a Hilt component manager, because initSavedStateHandle then
    // never assigns it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
