/*
 * Base class that adds Hilt dependency injection to PulseLengthAdjustmentActivity. The constructor
 * registers a context-available listener, and that listener calls inject(). inject() asks the
 * lazily built ActivityComponentManager for the activity component, casts it to the entry-point
 * interface and has it fill the activity's fields. After super.onCreate, the activity takes the
 * manager's SavedStateHandleHolder when the application is a Hilt component manager, and onDestroy
 * clears that holder. The default view model factory is wrapped so that Hilt view models resolve
 * through this activity's component.
 */
package com.brabefen.luna.ui.settings.pulselength;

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

public abstract class Hilt_PulseLengthAdjustmentActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on the first call to componentManager(). It is volatile so that the double-checked lock
   * publishes a fully built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject() so that a repeated context-available callback does not inject the fields a
   * second time.
   */
  public boolean injected = false;

  /**
   * Set in onCreate only when the application is a Hilt component manager. Otherwise it stays
   * null, which onDestroy checks for.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_PulseLengthAdjustmentActivity() {
    super();
    _initHiltInternal();
  }

  @SuppressWarnings("deprecation")
  private void _initHiltInternal() {
    // Inject dependencies as soon as a context is available
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that view models keyed in Hilt's view model map are built
    // from the component. Other view models go to the wrapped factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
    // The unlocked check avoids synchronizing once the manager exists. The re-check under the lock
    // stops two racing threads from each building a manager.
    if (componentManager == null) {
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
      // The flag is set before the injection call, so a reentrant call made during injection does
      // nothing.
      injected = true;
      ((PulseLengthAdjustmentActivity_GeneratedInjector) generatedComponent()).injectPulseLengthAdjustmentActivity(UnsafeCasts.<PulseLengthAdjustmentActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate. Extras are set only when the holder reports itself invalid, so an
    // existing holder keeps its extras.
    initSavedStateHandle();
  }

  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers applications that are not Hilt component managers, where onCreate
    // never set the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
