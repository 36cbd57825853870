/*
 * Supplies the Hilt wiring for AccessScheduleFragment. On attach it wraps the host context once
 * and injects the fragment once, through a FragmentComponentManager that is built lazily under a
 * lock. getContext and onGetLayoutInflater hand out wrapped contexts, so code that uses the
 * fragment's context or inflates its views reaches the fragment's component. Injection goes
 * through generatedComponent, which creates the manager on first use.
 */
package com.brabefen.luna.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base Fragment class for AccessScheduleFragment. It wraps the context and injects the fragment when it is attached.
 */
public abstract class AccessScheduleFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {
	/**
	 * Created once by ensureContextWrapper and kept after detach; onAttach(Activity) checks its
	 * activity against any new host.
	 */
	public ContextWrapper contextWrapper;
	/**
	 * Volatile, so the double-checked creation in componentManager publishes a fully built
	 * manager.
	 */
	public volatile FragmentComponentManager fragmentComponentManager;
	public final Object componentManagerLock = new Object();
	/**
	 * Set before injecting, so when both onAttach overloads run for one attach, injection happens
	 * only once.
	 */
	public boolean injected = false;
	/**
	 * Read when the wrapper is built; until then it is false, so getContext returns null before
	 * the first attach.
	 */
	public boolean contextFixDisabled;

	public AccessScheduleFragmentBase() {}

	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	// Without a base context, the wrapper is only returned when the getContext fix is disabled.
	@Override
	public Context getContext() {
		// After a detach with the fix disabled, the cached wrapper is still returned even though
		// the base context is gone.
		if (super.getContext() == null && !contextFixDisabled) {
			return null;
		}
		ensureContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(
				this, super.getDefaultViewModelProviderFactory());
	}

	private void ensureContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Casts the component to this fragment's injector interface and this object to
	 * AccessScheduleFragment.
	 */
	public void inject() {
		if (injected) {
			return;
		}
		injected = true;
		((AccessScheduleFragment_GeneratedInjector) generatedComponent())
				.injectAccessScheduleFragment(UnsafeCasts.<AccessScheduleFragment>unsafeCast(this));
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// A fresh wrapper is built around the inflater on each call rather than reusing
		// contextWrapper.
		return inflater.cloneInContext(
				FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	@CallSuper
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		inject();
	}

	@Override
	@CallSuper
	@MainThread
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A kept wrapper must belong to the same activity, so attaching again to a different
		// activity fails here.
		Preconditions.checkState(
				contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		inject();
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public final FragmentComponentManager componentManager() {
		// Double-checked locking: the unlocked read skips the lock once a manager exists, and the
		// second read stops two threads from each creating one.
		if (fragmentComponentManager == null) {
			synchronized (componentManagerLock) {
				if (fragmentComponentManager == null) {
					fragmentComponentManager = createComponentManager();
				}
			}
		}
		return fragmentComponentManager;
	}
}
