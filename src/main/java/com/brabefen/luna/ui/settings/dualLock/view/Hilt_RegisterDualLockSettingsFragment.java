/*
 * Adds Hilt dependency injection to a fragment built on BaseFragment and injects it as a
 * RegisterDualLockSettingsFragment. On attach it wraps the host context once, then inject casts
 * the component, which componentManager builds on first use, to
 * RegisterDualLockSettingsFragment_GeneratedInjector and passes this instance. The injected flag
 * blocks repeat injection when both onAttach overloads run. getContext, the inflater and the
 * default view model factory route through the same component.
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

public abstract class Hilt_RegisterDualLockSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Created on first attach and then reused. onAttach(Activity) checks new activities against it.
   */
  public ContextWrapper contextWrapper;

  /**
   * Set alongside the wrapper. When true, getContext returns the wrapper even after the host
   * context is gone.
   */
  public boolean getContextFixDisabled;

  /**
   * Volatile so that the first, unlocked check in componentManager cannot observe a partly built
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Called once, from the synchronized block in componentManager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Lazily creates the component manager, guarded by double-checked locking.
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
  public final Object generatedComponent() {
    // Creates the manager lazily when it is needed for the first time.
    return componentManager().generatedComponent();
  }

  // Wraps the host context once so that lookups go through this fragment's component.
  private void maybeCreateContextWrapper() {
    if (contextWrapper == null) {
      // Must read super.getContext, because the overridden getContext calls this method and would
      // recurse.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    maybeCreateContextWrapper();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Raises IllegalStateException when an earlier wrapper belongs to a different activity than
    // the one now attaching.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    maybeCreateContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // While detached, returns null unless the getContext fix is disabled
    if (super.getContext() != null || getContextFixDisabled) {
      maybeCreateContextWrapper();
      return contextWrapper;
    } else {
      return null;
    }
  }

  public void inject() {
    // Set before the injector call, so a second call from the other onAttach overload does
    // nothing.
    if (!injected) {
      injected = true;
      ((RegisterDualLockSettingsFragment_GeneratedInjector) generatedComponent())
          .injectRegisterDualLockSettingsFragment(UnsafeCasts.<RegisterDualLockSettingsFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Gives the wrapping factory the superclass factory as its delegate so the component can
    // supply view models.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The returned inflater inflates views with a context tied to this fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  public boolean injected = false;
}
