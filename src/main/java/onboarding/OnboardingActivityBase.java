/*
 * Hilt base for an activity. The constructor registers a listener that injects the concrete
 * BrabeFenSetupOnboardingActivity once a context is available, and onCreate then binds a
 * saved-state holder taken from the lazily created activity component manager. onDestroy clears
 * that holder. The manager is created at most once under a lock and is shared by injection and the
 * saved-state setup.
 */
package onboarding;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.firstRun.onboarding.BrabeFenSetupOnboardingActivity;
import com.brabefen.luna.ui.firstRun.onboarding.BrabeFenSetupOnboardingActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class OnboardingActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile for the unlocked fast-path read in componentManager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stays null when the application is not a generated component manager, which is why onDestroy
   * checks for null.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public OnboardingActivityBase() {
    // Registered in the constructor so the listener is in place before the context becomes
    // available.
    registerContextListener();
  }

  private void registerContextListener() {
      addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
              inject();
          }
      });
  }

  private void initSavedStateHandle() {
    // Skips saved-state setup entirely when the application does not host a Hilt component.
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
      SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder = holder;
      // An invalid holder is given this activity's default view-model creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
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
    if (activityComponentManager == null) {
      // The second null check under the lock stops concurrent callers from each building a
      // manager.
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt-provided view models can be built for this activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The cast succeeds only when this object is an BrabeFenSetupOnboardingActivity.
      injected = true;
      ((BrabeFenSetupOnboardingActivity_GeneratedInjector) generatedComponent()).injectBrabeFenSetupOnboardingActivity(UnsafeCasts.<BrabeFenSetupOnboardingActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Releases the holder's saved state once the activity is destroyed.
      savedStateHandleHolder.clear();
    }
  }
}
