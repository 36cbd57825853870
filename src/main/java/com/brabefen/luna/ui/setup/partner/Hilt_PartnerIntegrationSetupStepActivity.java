/*
 * Adds Hilt injection to PartnerIntegrationSetupStepActivity. A context-available listener
 * triggers inject(), which gets the component from an ActivityComponentManager built once under a
 * lock. It casts the component to PartnerIntegrationSetupStepActivity_GeneratedInjector and
 * injects the activity. onCreate fetches the saved-state holder from the same manager, and
 * onDestroy clears it. The default ViewModel factory is replaced by Hilt's activity factory, which
 * wraps the superclass one.
 */
package com.brabefen.luna.ui.setup.partner;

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

public abstract class Hilt_PartnerIntegrationSetupStepActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  /**
   * Monitor used only by componentManager() while the manager is first created.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_PartnerIntegrationSetupStepActivity() {
    super();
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
  public final ActivityComponentManager componentManager() {
    // The first unlocked check skips synchronization once the manager exists. The check under the
    // lock keeps two racing threads from each creating a manager.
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
   * Public and non-final, so subclasses can supply a different manager. componentManager() invokes
   * it only when the field is still null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed along so Hilt's factory can fall back to it.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Marking injected first makes inject() idempotent, even if it is called again or the first
    // injection throws.
    if (!injected) {
      injected = true;
      // Throws ClassCastException if the activity component does not implement this injector
      // interface.
      PartnerIntegrationSetupStepActivity_GeneratedInjector injector = (PartnerIntegrationSetupStepActivity_GeneratedInjector) generatedComponent();
      injector.injectPartnerIntegrationSetupStepActivity(UnsafeCasts.<PartnerIntegrationSetupStepActivity>unsafeCast(this));
    }
  }

  private void initSavedStateHandle() {
    // Only a GeneratedComponentManager application yields a holder. Otherwise the field remains
    // null, which onDestroy checks.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder gets the activity's default creation extras. A valid one is left
      // unchanged.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null check needed because initSavedStateHandle may leave the holder unset.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
