/*
 * Connects a fragment to Hilt's fragment component. On attach it wraps the host context once,
 * rejects reattachment to a different activity, then injects fields once through a component
 * manager built lazily under a lock. getContext and onGetLayoutInflater hand out wrappers that tie
 * the context to this fragment, and the default view model factory is routed through Hilt. inject
 * runs only after initContextWrapper in each onAttach.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view;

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

public abstract class Hilt_ChooseExistBridgeListFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Volatile so the double-checked lock in componentManager publishes a fully built manager to
   * other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes a second inject call, from either onAttach overload or a repeat attach, do nothing.
   */
  public boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Built once and kept; contextFixDisabled is read from the same context here, so it stays
      // false until the first non-null context arrives.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach this returns null; after a detach it returns null unless the fix is
    // disabled, in which case the kept wrapper is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Passes on first attach (no wrapper yet) or reattach to the same activity; a different
    // activity fails, since the kept wrapper belongs to the old one.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ChooseExistBridgeListFragment_GeneratedInjector injector = ((ChooseExistBridgeListFragment_GeneratedInjector) generatedComponent());
      // Assumes this object really is a ChooseExistBridgeListFragment, that is, the subclass
      // extends this base.
      ChooseExistBridgeListFragment chooseExistBridgeListFragment = UnsafeCasts.unsafeCast(this);
      injector.injectChooseExistBridgeListFragment(chooseExistBridgeListFragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapping the inflater's context together with this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt-registered view models are built by Hilt; other classes fall back to the default
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
