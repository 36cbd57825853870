/*
 * Gives UnityModuleRegCheckRegistrationFragment Hilt field injection and a context tied to its
 * fragment component. Both onAttach overloads build a wrapper around the host context and then
 * call inject(). inject() casts the lazily created component to
 * UnityModuleRegCheckRegistrationFragment_GeneratedInjector and injects this fragment once.
 * getContext() and onGetLayoutInflater hand out contexts wrapped with this fragment, so inflated
 * views can reach its component. The default ViewModel factory is wrapped so that Hilt view models
 * resolve here.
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

public abstract class Hilt_UnityModuleRegCheckRegistrationFragment extends Fragment implements
    GeneratedComponentManagerHolder {
  /**
   * Built once on first attach and kept afterwards; the check in onAttach(Activity) rejects
   * reattaching to a different activity.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read together with the wrapper; when true, getContext() keeps returning the wrapper even after
   * super.getContext() has become null.
   */
  public boolean fragmentGetContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_UnityModuleRegCheckRegistrationFragment() {
  }

  public Hilt_UnityModuleRegCheckRegistrationFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Only the first call creates the wrapper and reads the flag, and it needs an attached host so
   * super.getContext() is non-null.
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
    // Passes on the first attach, when the wrapper is null, or when reattaching to the same
    // activity; a fragment carried over to a new activity fails with IllegalStateException.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    // androidx Fragment.onAttach(Context) calls this overload when the host is an activity, so the
    // injected flag keeps the later call in onAttach(Context) from injecting again.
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
    // With the flag off, a detached fragment returns null like a plain Fragment rather than a
    // stale wrapper.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a wrapper built from the inflater's own context, so views
    // inflated with it can reach this fragment's component.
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
    // Double-checked locking on componentManagerLock ensures that at most one manager is created,
    // even if threads race.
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
      // Marked before injecting so that a nested inject() call made during injection returns
      // immediately.
      injected = true;
      ((UnityModuleRegCheckRegistrationFragment_GeneratedInjector) generatedComponent()).injectUnityModuleRegCheckRegistrationFragment(UnsafeCasts.<UnityModuleRegCheckRegistrationFragment>unsafeCast(this));
    }
  }
}
