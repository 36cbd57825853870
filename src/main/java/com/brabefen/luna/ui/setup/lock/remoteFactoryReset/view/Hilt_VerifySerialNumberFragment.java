/*
 * Adds Hilt field injection to VerifySerialNumberFragment: each attach callback builds a context
 * wrapper once and then injects once through the component. getContext hands out that wrapper,
 * onAttach(Activity) checks it still belongs to the new activity, and the layout inflater is
 * cloned with a wrapper so inflated views see it. The component manager is created lazily under a
 * lock and shared by generatedComponent and inject.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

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

public abstract class Hilt_VerifySerialNumberFragment extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureContextWrapper and kept for the fragment's life.
   */
  public ContextWrapper contextWrapper;

  /**
   * Set only together with the wrapper, so it reads false until the wrapper exists.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked check in componentManager never sees a partly built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * A no-op once a wrapper exists, so a later attach keeps the first one.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Creates a new {@link FragmentComponentManager} for this fragment.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Returns the generated component, creating the component manager on first use.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no base context and the flag false this returns null; a wrapper built while the flag
    // was true is still returned after the base context is gone.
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

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An existing context wrapper must belong to the activity being attached to.
    ContextWrapper contextWrapper = this.contextWrapper;
    Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    ensureContextWrapper();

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
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflate views with a Hilt context wrapper around the inflater.
    return localInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  public void inject() {
    // The flag is set before injecting, so if injection throws, later attaches do not retry it.
    if (!injected) {
      injected = true;
      ((VerifySerialNumberFragment_GeneratedInjector) generatedComponent()).injectVerifySerialNumberFragment(UnsafeCasts.<VerifySerialNumberFragment>unsafeCast(this));
    }
  }

  /**
   * Returns the stored {@link FragmentComponentManager}, creating it lazily.
   *
   * {@see #generatedComponent}
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // The outer check skips the lock once the manager is set; the inner one stops two threads that
    // both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
