/*
 * Gives ChooseUserAlarmSecurityAreaFragment its Hilt component and injects it once per instance.
 * On attach, the host context is wrapped by FragmentComponentManager so it is tied to this
 * fragment, and then inject casts the component to
 * ChooseUserAlarmSecurityAreaFragment_GeneratedInjector and fills the fragment. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views inflated through them can reach this
 * fragment's component. View models are created through Hilt's default fragment factory.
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

public abstract class Hilt_ChooseUserAlarmSecurityAreaFragment extends BaseFragment
        implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private boolean contextFixDisabled;

    /**
     * Volatile so the double-checked lazy creation in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Builds the wrapper and reads the context-fix flag once, on the first attach or getContext
     * call; later calls keep both values.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Creates the component manager.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // A volatile read, then a second check under the lock, so only one manager is made even if
        // two threads race.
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
    public Context getContext() {
        // While detached, super.getContext() is null and null is returned. Only when the fix flag
        // is disabled does it fall through and return the wrapper kept from an earlier attach.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @CallSuper
    @Override
    @MainThread
    public void onAttach(Activity activity) {
        // Reattaching to a different activity fails the state check, because the kept wrapper
        // would still point at the old one.
        super.onAttach(activity);
        // If already set, validate that we are not changing the base context.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Runs on every attach, but the `injected` flag limits injection to the first call.
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    /**
     * Injects the Fragment once.
     */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a nested or repeated call cannot inject twice.
            injected = true;
            ((ChooseUserAlarmSecurityAreaFragment_GeneratedInjector) generatedComponent()).injectChooseUserAlarmSecurityAreaFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a wrapper around the inflater's own context, so inflated views
        // resolve to this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, so view models marked for Hilt get their
        // dependencies and others fall back to the default.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
