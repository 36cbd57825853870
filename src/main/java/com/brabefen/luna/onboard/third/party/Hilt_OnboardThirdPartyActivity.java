/*
 * Base activity that connects OnboardThirdPartyActivity to Hilt. The constructor registers a
 * listener so that members are injected once a context is available. onCreate fetches a
 * SavedStateHandleHolder from the component manager, and onDestroy clears it. The component
 * manager is created lazily under a lock and shared by generatedComponent(), inject() and the
 * holder setup. The default view model factory is wrapped so that Hilt view models can be created.
 */
package com.brabefen.luna.onboard.third.party;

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

public abstract class Hilt_OnboardThirdPartyActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first null check in componentManager() sees a manager fully published
   * by another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The flag keeps inject() to one run even if the context-available callback fires more than
   * once.
   */
  public boolean injected = false;

  public Hilt_OnboardThirdPartyActivity() {
    super();
    // Registering here, before onCreate, means injection happens when the context becomes
    // available, ahead of the subclass's own onCreate body.
    _initHiltInternal();
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the holder is attached only once the activity's base setup has
    // finished.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder stays null when the application is not a Hilt component manager, so the null
    // check stops a crash on destroy.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // The holder is set up only when the application is a Hilt component manager; otherwise the
    // field stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the activity's default creation extras before view models use
      // it.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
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
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two racing threads from each creating one.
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
    // Hilt's factory wraps the default one from super, so Hilt view models and ordinary ones can
    // both be created.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injector call, so a re-entrant call during injection does not
    // inject a second time.
    if (!injected) {
      injected = true;
      ((OnboardThirdPartyActivity_GeneratedInjector) generatedComponent()).injectOnboardThirdPartyActivity(UnsafeCasts.<OnboardThirdPartyActivity>unsafeCast(this));
    }
  }
}
