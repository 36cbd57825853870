/*
 * Injects ModuleSettingsFragment, the subclass this base is cast to, the first time the fragment
 * is attached. On attach it builds one context wrapper from the host context. It then asks the
 * lazily built component manager for the fragment component and injects through it. getContext and
 * the layout inflater hand out wrappers tied to this fragment, and view models get Hilt's factory
 * placed in front of the default one. The wrapper, the component manager and the injected flag
 * last for the whole instance, across detach and reattach.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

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
 * Base fragment that injects ModuleSettingsFragment on attach. It hands out a context
 * wrapper tied to the fragment component.
 */
public abstract class Hilt_ModuleSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the first attached context and never rebuilt, so it outlives a detach.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read from the base context when the wrapper is built and false until then.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked read in componentManager sees a fully built manager created on
   * another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set before the injector runs, so a repeated attach never injects twice, and an injection that
   * throws is not retried.
   */
  public boolean injected = false;

  @Override
  public Context getContext() {
    // Example: after a detach, super.getContext() is null, so with the flag false this returns
    // null; with it true the wrapper from the earlier attach is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when a wrapper from an earlier attach belongs to a different
    // activity, because that wrapper is kept and would still point at the old host.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // Both onAttach overloads can run for one attach; the injected flag limits injection to a
    // single run.
    inject();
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
    // Views inflated for this fragment get a wrapper bound to it, so they can reach the fragment
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
  }

  /**
   * Returns the generated Hilt component for this fragment.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: once the manager is built, the outer check skips the lock, and the
    // inner check stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook; componentManager calls it at most once per instance.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory builds injected view models and hands other requests to the default factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ModuleSettingsFragment_GeneratedInjector) generatedComponent()).injectModuleSettingsFragment(UnsafeCasts.<ModuleSettingsFragment>unsafeCast(this));
    }
  }
}
