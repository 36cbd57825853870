/*
 * Sets up dependency injection for a fragment subclass. When the fragment attaches, it wraps the
 * host context once and then injects the fragment through a component manager that is created on
 * first use. getContext, the layout inflater and the default view model factory all hand out
 * objects bound to this fragment, so views and view models are built through its component. The
 * component manager is created with double-checked locking, and the injected flag keeps injection
 * to a single run even when both onAttach overloads fire.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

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

public abstract class Hilt_SecondaryDualLockRegisterFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built once by ensureContextWrapper from the base context and kept after that;
     * onAttach(Activity) checks it against the new activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read by getContext: when true, a null base context no longer short-circuits to null, and the
     * wrapper is returned instead.
     */
    public boolean contextFixDisabled;

    /**
     * volatile so that the unlocked read in componentManager sees a fully built instance.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads call inject, so this flag stops the injector from running twice.
     */
    public boolean injected = false;

    /**
     * Creates a {@link ContextWrapper} from the parent's context and itself as the fragment
     * if the context wrapper does not already exist.
     */
    private void ensureContextWrapper() {
        // Only the first call builds the wrapper. The flag is read at the same moment from the
        // same base context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /** Creates the component manager for this fragment. */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // When the fragment is detached, super.getContext() is null, and this returns null rather
        // than a stale wrapper unless the fix is disabled.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models are created through this fragment's component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a re-entrant call does nothing.
            injected = true;
            ((SecondaryDualLockRegisterFragment_GeneratedInjector) generatedComponent()).injectSecondaryDualLockRegisterFragment(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a context wrapper tied to this fragment, so views inflated here
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Null on first attach. Otherwise it holds the wrapper built for an earlier host.
        ContextWrapper wrapper = contextWrapper;
        // If the fragment is attached to a different activity from the one its wrapper was built
        // on, this fails with the given message.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // Same steps as onAttach(Context). The null check and the injected flag make a second run
        // do nothing.
        ensureContextWrapper();
        inject();
    }
}
