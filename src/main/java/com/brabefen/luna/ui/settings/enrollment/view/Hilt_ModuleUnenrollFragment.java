/*
 * Wraps a fragment so Hilt can inject it. On attach it builds a context wrapper around the host
 * context, then injects the fragment once through the component held by a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater hand out that wrapper, so views and
 * lookups see this fragment's component, and the default view-model factory is routed through
 * Hilt. The wrapper must exist before inject runs, which is why both onAttach overloads call
 * ensureContextWrapper first.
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

public abstract class Hilt_ModuleUnenrollFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Null until the first attach, then built once and reused for the fragment's lifetime.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read from the host context on the first attach; while false, getContext reports null whenever
   * the fragment is detached.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ModuleUnenrollFragment() {
  }

  /**
   * Creates the wrapper and reads the flag only on the first call, so later attaches reuse both.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    // Before any attach the flag is still false, so a detached fragment returns null here instead
    // of building a wrapper.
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

  public void inject() {
    // Both onAttach overloads may run for one attach, so the flag limits injection to a single
    // pass.
    if (!injected) {
      injected = true;
      ((ModuleUnenrollFragment_GeneratedInjector) generatedComponent()).injectModuleUnenrollFragment(UnsafeCasts.<ModuleUnenrollFragment>unsafeCast(this));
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
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
     // A cached wrapper tied to a different activity means this same instance was attached to a
     // new host, which fails the check.
     Preconditions.checkState(
              contextWrapper == null
                      || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper)
                      == activity,
              "onAttach called multiple times with different Context! "
                      + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a Hilt wrapper so inflated views can resolve bindings from this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field makes the common read lock-free, and the second
    // check inside the lock stops two threads from each creating a manager.
    if (componentManager ==  null) {
      synchronized (componentManagerLock) {
        if (componentManager ==  null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager ;
  }
}
