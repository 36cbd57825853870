/*
 * Base class that gives the signal-strength fragment a Hilt fragment component. On attach it wraps
 * the host context, then inject() casts the lazily created component to the generated injector
 * interface and injects the fragment once. getContext, the layout inflater and the default
 * view-model factory all route through the component-aware wrapper or Hilt's factories. Views and
 * view models created for this fragment can therefore reach its bindings.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.view;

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

public abstract class Hilt_BridgeSignalStrengthFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * volatile together with componentManagerLock lets the double-checked creation in
   * componentManager() publish a fully built manager to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject() so repeated onAttach calls inject fields only once; it is never reset.
   */
  public boolean injected = false;

  public ContextWrapper contextWrapper;

  public boolean getContextFixDisabled;

  /**
   * Builds the wrapper only on the first call; later calls keep it, and onAttach(Activity) checks
   * it against the new activity.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach super.getContext() is null, and unless the fix flag is disabled this returns
    // null instead of a wrapper. With the flag disabled, execution falls through and
    // contextWrapper is returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models are created by Hilt, while others fall back to
    // the original factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // The first attach passes because the wrapper is still null. A later attach to a different
    // activity fails, since the kept wrapper still points at the old one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Runs after super.onAttach, so the base context exists when the wrapper is built.
    inject();
  }

  public void inject() {
    // The flag is set before injecting, so a re-entrant call during injection does nothing.
    if (!injected) {
      injected = true;
      ((BridgeSignalStrengthFragment_GeneratedInjector) generatedComponent()).injectBridgeSignalStrengthFragment(
              UnsafeCasts.<BridgeSignalStrengthFragment>unsafeCast(
                      this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a component-aware context, so views it inflates can reach this
    // fragment's Hilt bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
