/*
 * Hooks LockSelectWifiOptionActivity into Hilt dependency injection. The constructor registers a
 * listener, so inject() runs once the activity's context becomes available. inject() asks the
 * lazily built ActivityComponentManager for its component, casts the component to
 * LockSelectWifiOptionActivity_GeneratedInjector and passes in the activity. onCreate then takes
 * the saved-state holder from the same manager, and onDestroy clears it. The default ViewModel
 * factory is wrapped so Hilt can supply ViewModels.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup;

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

public abstract class Hilt_LockSelectWifiOptionActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  /**
   * Lock object for the first creation of componentManager; the volatile field lets readers
   * outside the lock see the finished manager.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LockSelectWifiOptionActivity() {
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
    // Double-checked creation: the outer check avoids locking once the manager exists, and the
    // inner check stops a second thread that waited on the lock from building another manager.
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
   * Creation hook that componentManager() calls only while the field is still null under the lock,
   * so there is one manager per activity instance.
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
    // Wraps the superclass factory, so view models Hilt does not know still fall back to the
    // normal factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injector runs, so later calls do nothing and a failed injection
    // is not tried again.
    if (!injected) {
      injected = true;
      // The component must implement the injector interface, or this cast throws
      // ClassCastException.
      LockSelectWifiOptionActivity_GeneratedInjector injector = (LockSelectWifiOptionActivity_GeneratedInjector) generatedComponent();
      injector.injectLockSelectWifiOptionActivity(UnsafeCasts.<LockSelectWifiOptionActivity>unsafeCast(this));
    }
  }

  private void initSavedStateHandle() {
    // Skipped unless the application is a GeneratedComponentManager, which leaves
    // savedStateHandleHolder null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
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
    // Null when the application check in initSavedStateHandle failed.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
