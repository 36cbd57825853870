/*
 * Base class for BridgeSettingFragment that wires Hilt injection into the fragment lifecycle. Each
 * onAttach overload builds the context wrapper first and then injects members once. The component
 * manager is created lazily under double-checked locking on componentLock, and generatedComponent
 * goes through it. getContext and onGetLayoutInflater return contexts wrapped by
 * FragmentComponentManager, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package com.brabefen.luna.settings.bridgeV2.setting.view;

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

public abstract class Hilt_BridgeSettingFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean componentInjected = false;

  /**
   * Set from the FragmentGetContextFix flag. When it is true, getContext still returns the wrapper
   * after the fragment's own context has gone null.
   */
  public boolean fragmentContextInjected;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentContextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !fragmentContextInjected) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when the fragment is attached again to an activity other than the one its wrapper was
    // built for, because the existing wrapper and the injected members belong to the old one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
      this, super.getDefaultViewModelProviderFactory());
  }

  // Injects the fragment's members only once.
  public void inject() {
    if (!componentInjected) {
      // Both onAttach overloads can reach inject during one attach, so the flag is set before the
      // call to keep the second from injecting again.
      componentInjected = true;
      ((BridgeSettingFragment_GeneratedInjector) generatedComponent()).injectBridgeSettingFragment((BridgeSettingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside it stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }
}
