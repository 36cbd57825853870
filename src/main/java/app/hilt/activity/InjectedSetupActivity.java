package app.hilt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.setup.SetupActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectedSetupActivity extends BaseActivity
		implements GeneratedComponentManagerHolder {
	// Generated component manager.
	public volatile ActivityComponentManager activityComponentManager;

	// Holder for the SavedState ViewModel
	public SavedStateHandleHolder savedStateHandleHolder;

	// To protect the generation of ActivityComponentManager
	public final Object lock = new Object();

	public boolean injected = false;

	public InjectedSetupActivity() {
		super();
		registerContextListener();
	}

	/**
	 * Register an OnContextAvailableListener in the constructor to trigger dependency injection once a context is available.
	 */
	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	/**
	 * Fetches the SavedStateHandle holder when the application is a Hilt component manager
	 * and hands it the default creation extras if it is still invalid.
	 */
	private void restoreSavedStateHandle() {
		if (getApplication() instanceof GeneratedComponentManager) {
			// This is only fetched when the application is a Hilt component. Otherwise the holder
			// stays null.
			savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
			// Extras are set only while the holder is invalid, leaving a valid holder untouched.
			if (savedStateHandleHolder.isInvalid()) {
				savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
			}
		}
	}

	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Wraps the default factory with Hilt's activity ViewModel factory.
	 */
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Hilt's factory creates its ViewModels and delegates all others to the wrapped default.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	/**
	 * Injects the dependencies of SetupActivity, only once.
	 */
	public void inject() {
		if (!injected) {
			injected = true;
			((SetupActivity_GeneratedInjector) generatedComponent())
					.injectSetupActivity(UnsafeCasts.unsafeCast(this));
		}
	}

	@CallSuper
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must follow super.onCreate(), which makes the default creation extras available.
		restoreSavedStateHandle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The holder is null when the application is not a GeneratedComponentManager, so there is
		// nothing to clear.
		if (savedStateHandleHolder != null) {
			savedStateHandleHolder.clear();
		}
	}

	@Override
	public final ActivityComponentManager componentManager() {
		// Double-checked locking: volatile plus lock ensure a single manager instance.
		if (activityComponentManager == null) {
			synchronized (lock) {
				if (activityComponentManager == null) {
					activityComponentManager = createComponentManager();
				}
			}
		}
		return activityComponentManager;
	}
}
