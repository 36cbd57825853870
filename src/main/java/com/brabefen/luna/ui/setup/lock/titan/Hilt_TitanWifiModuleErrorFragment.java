/*
 * Adds Hilt field injection to TitanWifiModuleErrorFragment on top of BaseFragment. Each onAttach
 * overload wraps the host context in a fragment-scoped ContextWrapper once, then runs inject().
 * inject() reaches the TitanWifiModuleErrorFragment_GeneratedInjector entry point through a lazily
 * built FragmentComponentManager. getContext() and onGetLayoutInflater hand out wrapped contexts,
 * so views inflated by the fragment resolve bindings at fragment scope. ViewModels go through
 * Hilt's fragment factory.
 */
package com.brabefen.luna.ui.setup.lock.titan;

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

public abstract class Hilt_TitanWifiModuleErrorFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach and reused afterwards; the check in onAttach(Activity) rejects
   * reattaching it to a different activity.
   */
  public ContextWrapper contextWrapper;

  public boolean injected = false;

  /**
   * Read from a Hilt flag when the wrapper is created; when true, getContext() keeps returning the
   * wrapper after the fragment detaches.
   */
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_TitanWifiModuleErrorFragment() {
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when an earlier attach built the wrapper for another activity, because the wrapper
    // would still point at the old one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both steps are idempotent, so when both attach overloads fire for the same attach, the
    // second pass changes nothing.
    initializeContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater onto a wrapper around it, so inflated views see this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private void initializeContext() {
    // Only the first call creates the wrapper and reads the flag; later calls keep both.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When detached (super context is null) and the fix is enabled, this reports no context
    // instead of a stale wrapper; with the fix disabled, the old wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this,  super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(/* fragment */ this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked creation: the outer read avoids locking after the first call, and the inner
    // check prevents two managers.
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
    // The flag is set first so injection happens once; the cast relies on the fragment component
    // implementing the injector interface.
    if (!injected) {
      injected = true;
      ((TitanWifiModuleErrorFragment_GeneratedInjector) generatedComponent()).injectTitanWifiModuleErrorFragment(UnsafeCasts.<TitanWifiModuleErrorFragment>unsafeCast(this));
    }
  }
}
