/*
 * Prepares DelaySettingsFragment for injection, sitting between it and BaseFragment. Attaching
 * builds the context wrapper once and injects through DelaySettingsFragment_GeneratedInjector,
 * using a component that componentManager creates on first use. getContext returns the wrapped
 * context, onGetLayoutInflater clones the inflater into a wrapper of its own, and
 * getDefaultViewModelProviderFactory wraps the default factory, so these later lookups reach the
 * same component.
 */
package com.brabefen.luna.alarms.security_areas;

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

public abstract class Hilt_DelaySettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
	public ContextWrapper contextWrapper;
	
	public boolean fragmentGetContextFixDisabled;
	
	public volatile FragmentComponentManager componentManager;
	
	public final Object componentManagerLock = new Object();
	
	public boolean injected = false;
	
	public Hilt_DelaySettingsFragment() {
	}
	
	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		boolean sameActivity;
		if (contextWrapper == null
				|| FragmentComponentManager.findActivity(contextWrapper) == activity) {
			sameActivity = true;
		} else {
			sameActivity = false;
		}
		Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.ensureContextWrapper();
		inject();
	}
	
	private void ensureContextWrapper() {
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Read once together with the wrapper; getContext uses this flag to decide whether to
			// report null after the host context is gone.
			this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	
	/**
	 * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
	 * test inside the lock stops two threads from each creating a manager.
	 */
	public final FragmentComponentManager componentManager() {
		if (this.componentManager == null) {
			Object lock = this.componentManagerLock;
			synchronized (lock) {
				if (this.componentManager == null) {
					this.componentManager = this.createComponentManager();
				}
			}
		}
		
		return this.componentManager;
	}
	
	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}
	
	public void inject() {
		// Set before injecting so that a repeat call, such as one from the second onAttach
		// overload, skips the work.
		if (!this.injected) {
			this.injected = true;
			((DelaySettingsFragment_GeneratedInjector) this.generatedComponent()).injectDelaySettingsFragment(UnsafeCasts.<DelaySettingsFragment>unsafeCast(this));
		}
	}
	
	public final Object generatedComponent() {
		return this.componentManager().generatedComponent();
	}
	
	@CallSuper
	public void onAttach(Context context) {
		super.onAttach(context);
		this.ensureContextWrapper();
		this.inject();
	}
	
	public Context getContext() {
		if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
			return null;
		}
		this.ensureContextWrapper();
		return contextWrapper;
	}
	
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The clone carries a wrapper around the inflater, so views inflated through it can reach
		// the fragment's component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
	
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
