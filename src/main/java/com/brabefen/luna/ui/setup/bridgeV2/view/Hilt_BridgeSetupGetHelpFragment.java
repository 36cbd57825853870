/*
 * Abstract fragment base that connects BridgeSetupGetHelpFragment to Hilt's fragment component. On
 * attach it wraps the host context once and then performs injection exactly once through
 * BridgeSetupGetHelpFragment_GeneratedInjector. getContext and the layout inflater return that
 * wrapped context, so lookups and inflated views resolve through the component. The component
 * manager is created on first use and shared by generatedComponent and inject. Each onAttach
 * builds the wrapper before injecting.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view;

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

public abstract class Hilt_BridgeSetupGetHelpFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Null until the first attach, or the first getContext call made while a host context exists,
   * and never reset afterwards.
   */
  public ContextWrapper contextWrapper;
  /**
   * Only read when the wrapper is built; before that it is false, so getContext returns null
   * whenever the host context is null.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject, which both onAttach overloads call, so one attach does not inject twice.
   */
  public boolean injected = false;

  public Hilt_BridgeSetupGetHelpFragment() {
    super();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the flag has been read as true, a missing host context gives null rather than a
    // wrapper around null; after that, the existing wrapper is returned even after detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory with Hilt's fragment factory so view models from this fragment can
    // take injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(
        /*fragment=*/ this, super.getDefaultViewModelProviderFactory());
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(/*fragment=*/ this);
  }

  @Override
  public final Object generatedComponent()  {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set ahead of the injector call, so a failed injection is not attempted again
      // on a later attach.
      injected = true;
      ((BridgeSetupGetHelpFragment_GeneratedInjector) generatedComponent()).injectBridgeSetupGetHelpFragment(UnsafeCasts.<BridgeSetupGetHelpFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  // Lazily creates the component manager under double-checked locking.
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

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivityContext = contextWrapper;
    // A wrapper from an earlier attach must belong to the same activity; the wrapper is never
    // rebuilt, so a different activity would keep the stale one.
    Preconditions.checkState(
        wrappedActivityContext == null
            || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper around its own context so that views inflated by this
    // fragment see the Hilt-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
  }
}
