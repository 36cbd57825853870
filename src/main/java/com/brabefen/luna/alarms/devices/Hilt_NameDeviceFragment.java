/*
 * Binds NameDeviceFragment into Hilt injection. Attaching builds a wrapper around the host context
 * that is tied to this fragment, then injects the fragment once using a component from a lazily
 * created FragmentComponentManager. The context, ViewModel factory and inflater overrides serve
 * that wrapper or component so dependent lookups use this fragment's scope.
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

public abstract class Hilt_NameDeviceFragment extends BaseFragment implements GeneratedComponentManagerHolder {

  /**
   * Set once at first attach and then reused; getContext returns this rather than the host
   * context.
   */
  public ContextWrapper contextWrapper;
  public boolean disableGetContextFix;
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Prevents a second injection when both onAttach overloads run.
   */
  public boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host and the fix in force, null is returned instead of a wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt view models come from this fragment's component, delegating others to the default
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Holds any wrapper left by an earlier attach so the check can compare its activity with this
    // one.
    ContextWrapper contextWrapper = this.contextWrapper;
    // This check ensures that this object is not used with different contexts.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Often a no-op: androidx's super.onAttach forwards to onAttach(Activity) for activity hosts,
    // which has already run both steps.
    inject();
  }

  /** Returns a new component manager to be associated with this Fragment. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Checked without the lock first, then rechecked inside it, so only one manager is built.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // The flag is set ahead of the injector, so reentry skips injection.
      injected = true;
      ((NameDeviceFragment_GeneratedInjector) generatedComponent()).injectNameDeviceFragment(UnsafeCasts.<NameDeviceFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
