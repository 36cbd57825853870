/*
 * Base fragment that connects a BridgeFactoryResetFragment to Hilt. Both onAttach overloads build
 * a wrapper around the host context and then run injection once, through a lazily created
 * FragmentComponentManager. getContext and the layout inflater hand out contexts tied to this
 * fragment. getContext returns null while the fragment has no host context, unless the context fix
 * is disabled.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.view;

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

public abstract class Hilt_BridgeFactoryResetFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach and reused afterwards; getContext returns it in place of the host
   * context.
   */
  public ContextWrapper componentContext;

  /**
   * Read once, when the wrapper is built. When true, getContext still returns the wrapper after
   * the host context is gone.
   */
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  private void initContextWrapper() {
    // Only the first call builds the wrapper, so a later attach keeps the wrapper of the first
    // host.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the fix enabled, this returns null like a plain fragment, rather
    // than the wrapper from an earlier attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  // Lets Hilt supply the factory for this fragment's ViewModels.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field publishes the manager, and the inner check stops
    // two threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  public void inject() {
    // The flag makes later attaches skip injection, so fields are injected only once per fragment
    // instance.
    if (!injected) {
      injected = true;
      ((BridgeFactoryResetFragment_GeneratedInjector) this.generatedComponent()).injectBridgeFactoryResetFragment(UnsafeCasts.<BridgeFactoryResetFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Example: a fragment attached to activity A and then to activity B still holds A's wrapper.
    // findActivity then returns A, hasWrappedContext is false, and checkState throws. On the first
    // attach the wrapper is null, so the check passes.
    ContextWrapper wrappedContext = componentContext;
    boolean hasWrappedContext = wrappedContext != null
        && FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(
            (wrappedContext == null) || hasWrappedContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapped context, so views inflated through it get a context tied
    // to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
