/*
 * Base activity that wires Hilt injection into CreatePinUserActivity: the constructor registers a
 * context-available listener that calls inject(), which casts the generated component to
 * CreatePinUserActivity_GeneratedInjector and injects this instance once. The component comes from
 * an ActivityComponentManager that componentManager() creates lazily with double-checked locking.
 * onCreate fetches a SavedStateHandleHolder from that manager when the application is a
 * GeneratedComponentManager, and onDestroy clears it. The default view-model factory is wrapped by
 * Hilt's activity factory.
 */
package hilt.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.settings.entrycode.CreatePinUserActivity;
import com.brabefen.luna.ui.settings.entrycode.CreatePinUserActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCreatePinUserActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread taking the unlocked fast path in componentManager() sees a fully
   * built manager and not a partly published one.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Monitor for the one-time creation of componentManager; it is final so every thread locks the
   * same object.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Set by inject() before injecting so later calls return at once; nothing resets it.
   */
  public boolean injected = false;

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it before clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public HiltCreatePinUserActivity() {
    _init();
  }

  /**
   * Injection is deferred to the context-available callback instead of running in the constructor,
   * so it happens once the activity has a context.
   */
  private void _init() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void setupSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder reports itself invalid, so a holder that already
      // holds extras keeps them.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Goes through componentManager(), so the first call also creates the manager.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * componentManager() calls this at most once per instance, under the lock, and stores what it
   * returns.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first null check skips locking once the manager exists. The second, inside the lock,
    // stops two threads that both saw null from each creating a manager.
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
    // Hilt's factory is built around the superclass factory, so view models Hilt does not provide
    // still come from the default one.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injector call, so a re-entrant call during injection does not
    // inject a second time.
    if (!injected) {
      injected = true;
      ((CreatePinUserActivity_GeneratedInjector) generatedComponent()).injectCreatePinUserActivity(UnsafeCasts.<CreatePinUserActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The superclass runs first, and setupSavedStateHandle then reads the default view-model
    // creation extras.
    super.onCreate(savedInstanceState);
    setupSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when setup skipped the holder, for example when the application is not a
    // GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
