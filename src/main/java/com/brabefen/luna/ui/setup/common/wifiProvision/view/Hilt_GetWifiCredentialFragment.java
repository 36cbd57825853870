/*
 * Gives a recycler-based fragment Hilt field injection through a FragmentComponentManager. On the
 * first onAttach it wraps the host context, then runs inject, which casts the component of the
 * lazily built manager to the GetWifiCredentialFragment injector. getContext and
 * onGetLayoutInflater hand out contexts wrapped for this fragment, and view models come from a
 * Hilt factory placed over the superclass one. The type parameters pass unchanged to
 * BaseRecyclerFragment.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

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
 * A generated base class to be used as a superclass for fragments to enable Hilt injection in them.
 */
public abstract class Hilt_GetWifiCredentialFragment<K, V, VH extends BaseListItemModelViewHolder<K, V>, VM extends IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<? extends K, ? extends V>>> & UserActionObserver<K, V>>
		extends BaseRecyclerFragment<K, V, VH, VM> implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this Fragment. */
  public ContextWrapper contextWrapper;

  /** Whether the FragmentGetContextFix is disabled. */
  public boolean contextFixDisabled;

  /**
   * Volatile so that the unsynchronized read in componentManager sees a fully built manager from
   * any thread.
   */
  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /** Whether this Fragment is injected. */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Builds the wrapper at most once, from whatever context the superclass holds at that moment,
   * and reads the fix flag in the same pass; later calls change neither field.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
        super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
        super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Before the first attach the superclass context is null and the flag is still false, so this
   * returns null. After detach with the flag true, it returns the wrapper kept from the earlier
   * attach.
   */
  @Override
  public Context getContext() {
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

  /**
   * The flag is set before the injector call, so the second onAttach overload or a re-entrant call
   * skips injection; if injection throws, the fragment still stays marked as injected.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((GetWifiCredentialFragment_GeneratedInjector) generatedComponent()).injectGetWifiCredentialFragment(UnsafeCasts.<GetWifiCredentialFragment>unsafeCast(this));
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the parent inflater around a wrapper tied to this fragment, so views inflated for it
    // get that wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Generated Component holder

  @Override
  public final FragmentComponentManager componentManager() {
    // The outer check keeps later calls off the lock, and the inner check stops two threads that
    // both saw null from building two managers.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException when a wrapper already exists and its activity is not the one
    // now attaching, because the kept wrapper would still point at the old activity.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
