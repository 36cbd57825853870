/*
 * Gives UnityModuleRegInstructionsFragment Hilt field injection and a context bound to its
 * fragment component. Each onAttach overload wraps the host context once and then calls inject().
 * inject() casts the lazily built component to
 * UnityModuleRegInstructionsFragment_GeneratedInjector and injects this fragment a single time.
 * getContext() returns the wrapper, and onGetLayoutInflater clones the inflater around a wrapper
 * of its own context, so lookups and inflated views see this fragment's component. The ViewModel
 * factory is wrapped so that Hilt view models can be created.
 */
package com.brabefen.luna.ui.setup.lock.unity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UnityModuleRegInstructionsFragment extends Fragment implements
    GeneratedComponentManagerHolder {
  /**
   * Set on first attach and reused afterwards; onAttach(Activity) checks that later attaches
   * target the same activity.
   */
  public ContextWrapper contextWrapper;

  /**
   * When true, getContext() still returns the wrapper after the fragment is detached.
   */
  public boolean fragmentGetContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_UnityModuleRegInstructionsFragment() {
  }

  public Hilt_UnityModuleRegInstructionsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Runs only once an attached host makes super.getContext() non-null; later calls return early
   * because the wrapper already exists.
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
    // A null wrapper means this is the first attach; otherwise the wrapper's activity must be the
    // new one, or IllegalStateException is thrown.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    // The second pass through onAttach(Context), which calls this overload for activity hosts,
    // finds both steps already done.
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
    // A detached fragment with the flag off reports null, matching a plain Fragment.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper is built from the inflater's context, not the fragment's, so the clone keeps the
    // inflater's theme while adding this fragment's component.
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
    // The first check avoids the lock once the manager exists; the second stops two racing threads
    // from both creating one.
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
      // The flag is set first, so a reentrant call during injection is ignored.
      injected = true;
      ((UnityModuleRegInstructionsFragment_GeneratedInjector) generatedComponent()).injectUnityModuleRegInstructionsFragment(UnsafeCasts.<UnityModuleRegInstructionsFragment>unsafeCast(this));
    }
  }
}
