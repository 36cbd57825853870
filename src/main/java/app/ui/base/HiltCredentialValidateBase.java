/*
 * Sets up dependency injection for the credential validation activity. The constructor registers a
 * listener, so inject() runs when the activity first gets a context, during super.onCreate.
 * inject() reaches the activity component through componentManager(), which builds the manager
 * once and caches it. onCreate then links the saved-state holder to the default view-model
 * creation extras, and onDestroy clears it. View models come from Hilt's activity factory, which
 * wraps the default one.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.firstRun.CredentialValidateActivity;
import com.brabefen.luna.ui.firstRun.CredentialValidateActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class for {@link CredentialValidateActivity}; injects it once a context is available.
 */
public abstract class HiltCredentialValidateBase extends BaseActivity implements GeneratedComponentManagerHolder {
  public HiltCredentialValidateBase() {
    super();

    // Registering in the constructor puts the listener in place before any context-available event
    // can fire.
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
   * Runs only when the application holds a component manager; otherwise savedStateHolder stays
   * null, and onDestroy checks for that. Extras are set only when the holder reports itself
   * invalid.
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
   * Called by componentManager() under componentLock, only while no manager has been stored yet.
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
    // The superclass factory is passed as the delegate, so the result builds on the default
    // factory rather than replacing it.
    return DefaultViewModelFactories.getActivityFactory(this, delegate);
  }

  public void inject() {
    // The flag turns later calls into no-ops, so fields are injected only once even if a context
    // becomes available again.
    if (!injectionDone) {
      injectionDone = true;
      ((CredentialValidateActivity_GeneratedInjector) generatedComponent()).injectCredentialValidateActivity(
          UnsafeCasts.<CredentialValidateActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already called inject().
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Null when the application is not a GeneratedComponentManager, because initSavedStateHandle
    // then skipped the assignment.
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }

  /**
   * volatile so that a thread seeing a non-null value also sees a fully constructed manager, which
   * the unlocked check in componentManager() relies on.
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
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
