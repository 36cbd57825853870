/*
 * Intended as DashboardFragment's superclass, which the cast in inject assumes, it hooks the
 * fragment into Hilt. Attaching wraps the host context, creates a FragmentComponentManager lazily
 * and injects the fragment once via DashboardFragment_GeneratedInjector. The wrapped context is
 * what getContext and the inflater return, and Hilt's ViewModel factory wraps the default one.
 */
package com.brabefen.luna.ui.common.dashboard;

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

public abstract class Hilt_DashboardFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Set from the first host context and kept after detach. onAttach(Activity) compares it against
   * the new activity before reusing it.
   */
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Together with componentManagerLock, the volatile field lets componentManager() build exactly
   * one manager under concurrent first calls.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Create the {@link FragmentComponentManager} lazily.
   */
  public FragmentComponentManager createComponentManager(){
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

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

  @Override
  public Context getContext() {
    // Returns null while detached, as a plain fragment does, unless the flag captured at first
    // attach disabled the fix. In that case the previously built wrapper is handed back.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Guards against double injection, since onAttach(Context) and onAttach(Activity) can both run
    // and each calls inject.
    if (!injected) {
      injected = true;
      ((DashboardFragment_GeneratedInjector) generatedComponent()).injectDashboardFragment(UnsafeCasts.<DashboardFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = this.contextWrapper;
    // Throws if the fragment is reattached to another activity. The cached wrapper and component
    // are bound to the original one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context wrapper tied to this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
