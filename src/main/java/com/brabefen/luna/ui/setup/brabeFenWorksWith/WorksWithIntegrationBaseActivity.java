/*
 * Gives its subclass, which must be a WorksWithIntegrationActivity, Hilt field injection through
 * an ActivityComponentManager created on first use under a lock. The constructor registers a
 * context-available listener, so inject runs when onCreate dispatches that event and fields are
 * set by the time super.onCreate returns to the subclass. onCreate then takes the manager's
 * SavedStateHandleHolder and onDestroy clears it. The default ViewModel factory is routed through
 * Hilt.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WorksWithIntegrationBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked null check in componentManager sees a fully built manager published
   * by another thread.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final Object componentLock = new Object();

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Stays null unless the application is a Hilt component holder, so onDestroy has to check for
   * null.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public WorksWithIntegrationBaseActivity() {
    super();
    // Registered in the constructor so inject runs during the first dispatch inside onCreate,
    // ahead of the subclass's own onCreate body.
    registerContextListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    // The assignment sits inside the condition. If the application is not a
    // GeneratedComponentManager, the && short-circuits and the holder stays null. Otherwise extras
    // are set only while the holder reports itself invalid, and a valid holder is left as it is.
    if (getApplication() instanceof GeneratedComponentManager
        && (savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  /**
   * Initializes the SavedStateHandleHolder for the activity once it is created.
   */
  @CallSuper
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initSavedStateHandleHolder();
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // The flag is set first, so repeated context dispatches or a direct call inject at most
      // once.
      injected = true;
      WorksWithIntegrationActivity_GeneratedInjector appComponentGeneratedInjector =
          ((WorksWithIntegrationActivity_GeneratedInjector) generatedComponent());
      appComponentGeneratedInjector.injectWorksWithIntegrationActivity(
          UnsafeCasts.<WorksWithIntegrationActivity>unsafeCast(this));

    }
  }
}
