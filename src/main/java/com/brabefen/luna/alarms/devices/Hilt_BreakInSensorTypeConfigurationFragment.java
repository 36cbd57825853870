/*
 * Base class for BreakInSensorTypeConfigurationFragment that ties Hilt injection to attach. The
 * first attach creates one context wrapper, and then the fragment's members are filled through a
 * fragment component that is created lazily. The injected flag prevents a second injection on the
 * same instance. getContext hands out that wrapper, inflaters are cloned with their own wrapper,
 * and view models get a factory wrapped around the default one.
 */
package com.brabefen.luna.alarms.devices;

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
 * A generated base class to be extended by the hilt fragment.
 */
public abstract class Hilt_BreakInSensorTypeConfigurationFragment extends BaseFragment implements GeneratedComponentManagerHolder  {
  /**
   * Filled in lazily by componentManager. Because it is volatile, a thread reading it outside the
   * lock sees either null or a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Made once and reused for later attaches. onAttach(Activity) verifies it was made for the same
   * activity.
   */
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Keeps inject to one run, since each onAttach overload calls it and both may run for one
   * attach.
   */
  public boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // Inside this super call, androidx Fragment invokes onAttach(Activity) when the host has an
    // activity, so that overload usually creates the wrapper first.
    super.onAttach(context);
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
    inject();
  }

  /**
   * Returns the Hilt context wrapper instead of the host context.
   */
  @Override
  public android.content.Context getContext() {
    // Yields null when no host context exists, except when the context fix is reported disabled,
    // in which case the wrapper comes back regardless.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException when the stored wrapper's activity differs from the one now
    // attaching.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // Marked before injecting, so a call that re-enters inject during injection returns at once.
      injected = true;
      ((BreakInSensorTypeConfigurationFragment_GeneratedInjector) generatedComponent()).injectBreakInSensorTypeConfigurationFragment(UnsafeCasts.<BreakInSensorTypeConfigurationFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a context wrapper around the inflater tied to this fragment, and views
    // inflated through it receive that wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable creator, called at most once by componentManager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is entered only while the manager is absent, and the
    // re-check inside means only one manager is ever stored.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt can supply this fragment's view models.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
