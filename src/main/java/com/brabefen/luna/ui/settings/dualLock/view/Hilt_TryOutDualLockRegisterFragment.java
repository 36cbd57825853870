/*
 * Wires dependency injection into a fragment subclass. On attach, the host context is wrapped once
 * and the fragment is injected through a component manager created lazily under a lock. The
 * wrapper is returned from getContext, and inflaters and the view model factory are bound to this
 * fragment so that what they build goes through its component. A boolean flag keeps injection to
 * one run even though both onAttach overloads request it.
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

public abstract class Hilt_TryOutDualLockRegisterFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Created lazily from the base context and never reset. onAttach(Activity) compares it with a
     * newly attached activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * When true, getContext returns the wrapper even while the base context is null.
     */
    public boolean contextFixDisabled;

    /**
     * volatile lets componentManager read it without locking and still see a complete object.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Prevents a second injection, since onAttach(Context) and onAttach(Activity) both call
     * inject.
     */
    public boolean injected = false;

    /**
     * Creates a {@link ContextWrapper} from the parent's context and itself as the fragment
     * if the context wrapper does not already exist.
     */
    private void ensureContextWrapper() {
        // Builds the wrapper on first call only, reading the context-fix flag from the same base
        // context.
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
        // A detached fragment has a null base context. In that case null is returned unless the
        // fix flag is disabled.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so view models are created via this fragment's component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            // Setting the flag first means a nested call during injection returns at once.
            injected = true;
            ((TryOutDualLockRegisterFragment_GeneratedInjector) generatedComponent()).injectTryOutDualLockRegisterFragment(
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
        // The returned inflater carries a wrapper bound to this fragment for the views it
        // inflates.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: no lock once the manager is set, and the second check inside
        // prevents a duplicate creation.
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

        // Holds any wrapper left from an earlier attach, or null the first time.
        ContextWrapper wrapper = contextWrapper;
        // Fails with the stated message when the existing wrapper belongs to an activity other
        // than the one now attaching.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // Repeats the onAttach(Context) steps. Its null check and flag turn the repeat into a
        // no-op.
        ensureContextWrapper();
        inject();
    }
}
