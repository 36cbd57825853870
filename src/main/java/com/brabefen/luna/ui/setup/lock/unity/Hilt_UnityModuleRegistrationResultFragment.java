/*
 * Adds Hilt field injection to UnityModuleRegistrationResultFragment on top of BaseFragment. On
 * attach, the host context is wrapped once with a fragment-scoped wrapper and inject() runs.
 * inject() casts the lazily built component to
 * UnityModuleRegistrationResultFragment_GeneratedInjector and injects this fragment a single time.
 * getContext() and the layout inflater expose wrapped contexts so views and lookups reach the
 * fragment component. The default ViewModel factory is wrapped for Hilt view models.
 */
package com.brabefen.luna.ui.setup.lock.unity;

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

public abstract class Hilt_UnityModuleRegistrationResultFragment extends BaseFragment implements
    GeneratedComponentManagerHolder {
  /**
   * Created on first attach and reused; onAttach(Activity) rejects a later attach to another
   * activity.
   */
  public ContextWrapper contextWrapper;

  /**
   * If true, getContext() keeps returning the wrapper after detach instead of null.
   */
  public boolean fragmentGetContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Needs an attached host so super.getContext() is non-null; later calls are no-ops once the
   * wrapper is set.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // First attach passes because the wrapper is null; a reattach passes only if the wrapper's
    // activity is this one, else IllegalStateException.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    // Injection here means fields are ready before onAttach(Context) returns; the injected flag
    // turns its second call into a no-op.
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // With the flag off, a detached fragment returns null rather than a wrapper around a context
    // it no longer has.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a wrapper of the inflater's own context, so inflated views can
    // find this fragment's component.
    return localInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking creates at most one manager per fragment.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before the injector call so a nested inject() returns at once.
      injected = true;
      ((UnityModuleRegistrationResultFragment_GeneratedInjector) generatedComponent()).injectUnityModuleRegistrationResultFragment(UnsafeCasts.<UnityModuleRegistrationResultFragment>unsafeCast(this));
    }
  }
}
