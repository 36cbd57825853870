/*
 * Gets a FactoryResetStatusFragment ready for Hilt field injection on top of BaseFragment.
 * Attaching builds a cached Hilt context wrapper around the host, then injects the fragment once
 * through a lazily created fragment component manager. Contexts returned by getContext and the
 * layout inflater are wrapped so lookups reach this fragment's component. The ViewModel factory is
 * wrapped the same way, and the two onAttach overloads share the wrapper and the injected flag, so
 * repeated attach calls do no extra work.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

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

public abstract class Hilt_FactoryResetStatusFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Null until the first attach; afterwards the same wrapper is returned by every getContext
     * call.
     */
    public ContextWrapper contextWrapper;

    /**
     * Stays false until a host context exists, which makes getContext return null before
     * attachment.
     */
    public boolean disableGetContextFix;

    /**
     * Volatile because componentManager reads it outside the lock.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Guards inject so that the overload pair of onAttach calls leads to a single injection.
     */
    public boolean injected = false;

    /**
     * Guarded by the null check, so the flag is read from the first host only.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked: only the first caller to take the lock creates the manager; every later
        // call returns the stored one without locking.
        if (this.componentManager == null) {
            Object obj = this.componentManagerLock;
            synchronized (obj) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Example: after detach, super.getContext is null and the default flag is false, so null
        // is returned; with the fix disabled the stale cached wrapper comes back instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles its own view models and falls back to the fragment's default
        // factory for the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the call, so a re-entrant inject does nothing.
            this.injected = true;
            ((FactoryResetStatusFragment_GeneratedInjector) generatedComponent()).injectFactoryResetStatusFragment((FactoryResetStatusFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a wrapper of itself so inflated views get a context bound to
        // this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Throws IllegalStateException if an earlier attach built the wrapper from a different
        // activity; a first attach always passes.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
