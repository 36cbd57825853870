/*
 * Adds Hilt dependency injection to the Titan Wi-Fi setup activity on top of BaseActivity. The
 * constructor registers a context-available listener, so inject() runs once the activity has a
 * context. inject() lazily builds an ActivityComponentManager through componentManager() and
 * passes the activity to the TitanWiFiSetupActivity_GeneratedInjector entry point. onCreate takes
 * a SavedStateHandleHolder from that same manager, and onDestroy clears it. ViewModels are created
 * through Hilt's activity factory.
 */
package com.brabefen.luna.ui.setup.lock.titan;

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

public abstract class Hilt_TitanWiFiSetupActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager(); volatile so the double-checked lock publishes a fully
   * built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject() so a second context-available callback does not run field injection again.
   */
  public boolean injected = false;

  /**
   * Set in onCreate only when the application is a Hilt component host; otherwise it stays null,
   * which is why onDestroy checks it.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_TitanWiFiSetupActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Deferring inject() to this callback makes it run after the activity is attached to its
    // application, which the component manager reaches through.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    // Skips holder setup when the application is not a GeneratedComponentManager, for example an
    // application without Hilt, leaving savedStateHandleHolder null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no extras yet, so it is seeded with this activity's default
      // ViewModel creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable hook; componentManager() calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer read skips the lock once the manager exists, and the inner
    // check stops two racing threads from both creating one.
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
    // Wraps the superclass factory so Hilt ViewModels receive their dependencies, with the
    // superclass factory as the fallback.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before injecting, so later calls return at once. The cast assumes the
    // activity component implements the injector interface and that this object is a
    // TitanWiFiSetupActivity.
    if (!injected) {
      injected = true;
      ((TitanWiFiSetupActivity_GeneratedInjector) generatedComponent()).injectTitanWiFiSetupActivity(UnsafeCasts.<TitanWiFiSetupActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context callback has already built the
    // component manager.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreate skipped setup for an application without Hilt.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
