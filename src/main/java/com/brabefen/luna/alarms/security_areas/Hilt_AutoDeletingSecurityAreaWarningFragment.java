/*
 * Sets up dependency injection for AutoDeletingSecurityAreaWarningFragment as a base class between
 * it and BaseFragment. On attach it wraps the host context once, then asks a lazily created
 * FragmentComponentManager for the component and injects the fragment through
 * AutoDeletingSecurityAreaWarningFragment_GeneratedInjector. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory hand out the wrapped context, a wrapped inflater and a
 * wrapping view model factory, so views and view models reach the same component.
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

public abstract class Hilt_AutoDeletingSecurityAreaWarningFragment extends BaseFragment implements GeneratedComponentManagerHolder {
	public ContextWrapper contextWrapper;
	
	public boolean fragmentGetContextFixDisabled;
	
	/**
	 * Volatile so that the double-checked lock in componentManager sees a fully built manager from
	 * any thread.
	 */
	public volatile FragmentComponentManager componentManager;
	
	public final Object componentManagerLock = new Object();
	
	/**
	 * Guards inject so the fragment is injected at most once, even when both onAttach overloads
	 * run during one attach.
	 */
	public boolean injected = false;
	
	public Hilt_AutoDeletingSecurityAreaWarningFragment() {
	}
	
	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		boolean sameActivity;
		// Reattaching is allowed only to the activity found behind the existing wrapper; a
		// different activity fails the state check, because the wrapper and the injected objects
		// belong to the first activity.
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
			this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	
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
		if (!this.injected) {
			this.injected = true;
			((AutoDeletingSecurityAreaWarningFragment_GeneratedInjector) this.generatedComponent()).injectAutoDeletingSecurityAreaWarningFragment(UnsafeCasts.<AutoDeletingSecurityAreaWarningFragment>unsafeCast(this));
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
	
	/**
	 * Once the real context is gone this returns null, unless the fix flag is disabled, in which
	 * case the wrapper made earlier is still returned.
	 */
	public Context getContext() {
		if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
			return null;
		}
		this.ensureContextWrapper();
		return contextWrapper;
	}
	
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
	
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
