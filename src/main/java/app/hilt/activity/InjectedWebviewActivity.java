package app.hilt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectedWebviewActivity extends BaseActivity
		implements GeneratedComponentManagerHolder {
	// Generated component manager.
	public volatile ActivityComponentManager activityComponentManager;

	// Holder for the SavedState ViewModel
	public SavedStateHandleHolder savedStateHandleHolder;

	// To protect the generation of ActivityComponentManager
	public final Object lock = new Object();

	public boolean injected = false;

	public InjectedWebviewActivity() {
		super();
		// Registering in the constructor makes injection fire as soon as the activity gets a
		// context, before this class's onCreate body runs.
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
			// The holder stays null unless the application is a Hilt component. onDestroy relies
			// on that null to skip clearing.
			savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
			// Extras are only supplied while the holder is invalid, so an already valid holder
			// keeps its state.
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
		// Hilt's factory handles its own ViewModels and falls back to the wrapped default for the
		// others.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	/**
	 * Injects the dependencies of DeviceInstallationWebviewActivity, only once.
	 */
	public void inject() {
		if (!injected) {
			injected = true;
			((DeviceInstallationWebviewActivity_GeneratedInjector) generatedComponent())
					.injectDeviceInstallationWebviewActivity(UnsafeCasts.unsafeCast(this));
		}
	}

	@CallSuper
	@Override
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		// This runs after super.onCreate(), so the component manager and default creation extras
		// are available.
		restoreSavedStateHandle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The holder is null when the application is not a GeneratedComponentManager.
		if (savedStateHandleHolder != null) {
			savedStateHandleHolder.clear();
		}
	}

	@Override
	public final ActivityComponentManager componentManager() {
		// Double-checked locking on a volatile field creates exactly one manager.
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
