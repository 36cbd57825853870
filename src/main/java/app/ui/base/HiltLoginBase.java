/*
 * Wires injection for the login activity. A listener registered in the constructor calls inject()
 * once a context exists, and inject() casts the lazily built, cached activity component to the
 * login injector. After super.onCreate, the saved-state holder gets default creation extras, and
 * onDestroy clears it. View models are obtained through Hilt's activity factory, which wraps the
 * superclass factory.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.firstRun.LoginActivity;
import com.brabefen.luna.ui.firstRun.LoginActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class for {@link LoginActivity}; injects it once a context is available.
 */
public abstract class HiltLoginBase extends BaseActivity implements GeneratedComponentManagerHolder {
  public HiltLoginBase() {
    super();

    // Must happen in the constructor, ahead of super.onCreate, where the context-available event
    // is dispatched.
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

  /**
   * Skipped unless the application is a GeneratedComponentManager, which leaves savedStateHolder
   * null. Extras are supplied only when the holder is invalid.
   */
  private void initSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHolder.isInvalid()) {
        savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Invoked only from componentManager(), inside the lock, when no manager exists yet.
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
    ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
    // Hilt's factory receives the default factory as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, delegate);
  }

  public void inject() {
    // Guarded by injectionDone, so a second context-available event does not inject the fields
    // again.
    if (!injectionDone) {
      injectionDone = true;
      ((LoginActivity_GeneratedInjector) generatedComponent()).injectLoginActivity(
          UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // By this point, super.onCreate has already fired the context listener and injected the
    // fields.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Stays null if initSavedStateHandle found no component manager in the application.
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }

  /**
   * Marked volatile for double-checked locking: the first, unlocked read must never see a partly
   * built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHolder;

  public boolean injectionDone = false;

  /**
   * Returns the component manager, creating it lazily with double-checked locking.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Re-checked under the lock so that concurrent first calls create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
