/*
 * Base fragment class that connects a GuestListV2Fragment to Hilt before it is used. Both onAttach
 * overloads build a context wrapper tied to this fragment and then call inject. inject casts the
 * fragment component to GuestListV2Fragment_GeneratedInjector and fills in the fragment's
 * dependencies. getContext returns that wrapper instead of the raw host context, and
 * onGetLayoutInflater clones the inflater into a similar wrapper. The component manager is created
 * lazily under a lock.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view;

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

public abstract class Hilt_GuestListV2Fragment<K, V, VH extends BaseListItemModelViewHolder<K, V>, VM extends IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<? extends K, ? extends V>>> & UserActionObserver<K, V>> extends BaseRecyclerFragment<K, V, VH, VM> implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextWrapperFixDisabled;

  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * The wrapper is built only on first use and kept afterwards, so a later attach reuses it. That
   * reuse is why onAttach(Activity) first checks which activity the existing wrapper belongs to.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextWrapperFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the fix flag false, this returns null rather than a wrapper. The
    // flag stays false until initContextWrapper has read it, so before the first attach this
    // branch is taken.
    if (super.getContext() == null && !contextWrapperFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fail if an existing context wrapper belongs to a different activity.
    ContextWrapper wrapper = contextWrapper;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    initContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * This is double-checked locking. The volatile field lets readers skip the lock once it is set,
   * and the second null check under the lock keeps two threads from each creating a manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a later onAttach call skips injection for this
    // instance.
    if (!injected) {
      injected = true;
      ((GuestListV2Fragment_GeneratedInjector) generatedComponent()).injectGuestListV2Fragment(UnsafeCasts.<GuestListV2Fragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the parent's inflater in a context tied to this fragment and clones it, so views
    // inflated through it receive that wrapped context instead of the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
