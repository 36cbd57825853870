/*
 * Wires Hilt injection into AlarmNetworkSettingsFragment on top of BaseFragment. On attach it
 * wraps the host context in a Hilt ContextWrapper and then injects once through a fragment
 * component that componentManager creates lazily under a lock. getContext and onGetLayoutInflater
 * hand out wrapped contexts, so lookups and inflated views resolve through Hilt. The wrapper, the
 * get-context flag and the injected flag are set on the first attach and reused afterwards.
 */
package com.brabefen.luna.alarms.deviceSettings.network;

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
 * Declared abstract so that AlarmNetworkSettingsFragment extends it and inherits the attach-time
 * injection.
 */
public abstract class Hilt_AlarmNetworkSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * The cached ContextWrapper for this fragment.
     */
    public ContextWrapper contextWrapper;

    /**
     * Whether the fragment get-context fix is disabled for this context.
     */
    public boolean disableGetContextFix;

    /**
     * Volatile so that the unlocked null test in componentManager sees a fully built manager
     * without taking the lock on every call.
     */
    public volatile FragmentComponentManager fragmentComponentManager;

    /**
     * Guards the one-time creation of fragmentComponentManager.
     */
    public final Object lock = new Object();

    /**
     * Set to true before the injector runs, so inject does its work at most once even though both
     * onAttach overloads call it.
     */
    public boolean injected = false;

    /**
     * Creates a ContextWrapper for the fragment.
     */
    private void initContextWrapper() {
        // Only the first call builds the wrapper; later calls reuse it, which is why
        // onAttach(Activity) first checks that the activity is the same one.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
            // Read from the unwrapped context; getContext uses it to decide whether to return null
            // after the fragment is detached.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager for use in creating the component for the fragment.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Returns the generated component for this fragment.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (fragmentComponentManager == null) {
            synchronized (lock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = createComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach passes only if it is to the same activity as the cached wrapper;
        // attaching to a different activity fails the check with the message shown.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Injection comes after the wrapper exists, because building the component goes through
        // the fragment's attached state.
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public Context getContext() {
        // While detached, super.getContext() is null, and unless the fix is disabled null is
        // returned instead of the cached wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt-wrapped context, so views inflated for this fragment can
        // be injected too.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AlarmNetworkSettingsFragment_GeneratedInjector) generatedComponent()).injectAlarmNetworkSettingsFragment((AlarmNetworkSettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that Hilt view models can be created, while other view
        // models still fall back to it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
