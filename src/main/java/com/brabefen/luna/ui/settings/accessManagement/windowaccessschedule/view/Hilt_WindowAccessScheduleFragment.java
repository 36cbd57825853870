/*
 * Base fragment for WindowAccessScheduleFragment that performs Hilt field injection and routes
 * view model creation and view inflation through a Hilt context. On attach, ensureContextWrapper
 * wraps the host context once, and inject asks the fragment component, reached through the lazily
 * built component manager, to fill the fragment's fields. The injected flag limits injection to
 * one run even when both onAttach overloads are called. getContext and onGetLayoutInflater hand
 * out the wrapped context, and the default view model factory is replaced by Hilt's so that
 * injectable view models resolve. The type parameters pass unchanged to BaseRecyclerFragment.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment;
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver;
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel;
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable;
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class that injects WindowAccessScheduleFragment.
 */
public abstract class Hilt_WindowAccessScheduleFragment<
        K, V, VH extends BaseListItemModelViewHolder<K, V>, VM extends IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<? extends K, ? extends V>>> & UserActionObserver<K, V>
        > extends BaseRecyclerFragment<K, V, VH, VM>
        implements GeneratedComponentManagerHolder {
    /**
     * Created once from the host context and reused afterwards; findActivity on it is how the
     * onAttach check detects a different host.
     */
    public ContextWrapper contextWrapper;

    public boolean injected = false;

    /**
     * Read from the host context when the wrapper is created; while false, getContext returns null
     * when the fragment has no host context instead of building a wrapper.
     */
    public boolean contextFixDisabled;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    @SuppressWarnings("deprecation")
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper may only be reused if it resolves to the same activity, because the component
        // and the fields injected once belong to the first host.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Clone the inflater so that views inflated by this fragment get the Hilt context wrapper.
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory falls back to the default factory passed here for view models that it
        // does not handle.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager, creating it lazily on first use.
     */
    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets callers skip the lock once the manager
        // is set, and the second check inside the lock stops two threads from each creating a
        // manager.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /** Creates the component manager for this fragment. */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public volatile FragmentComponentManager componentManagerInstance;

    /** Lock guarding creation of the component manager. */
    public final Object componentManagerLock = new Object();

    public void inject() {
        if (!injected) {
            // The flag is set before the injector call, so a repeated onAttach never injects
            // twice.
            injected = true;
            ((WindowAccessScheduleFragment_GeneratedInjector) generatedComponent())
                    .injectWindowAccessScheduleFragment((WindowAccessScheduleFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
