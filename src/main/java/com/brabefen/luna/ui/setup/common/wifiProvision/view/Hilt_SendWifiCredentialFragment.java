/*
 * Injects a BaseFragment with Hilt on attach. It first stores a context wrapper made by
 * FragmentComponentManager, then casts the component of the lazily created manager to the
 * SendWifiCredentialFragment injector and injects once. Later, getContext returns the stored
 * wrapper, inflated views get a wrapper of their own, and view models come from Hilt's fragment
 * factory.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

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
 * A generated base class to be used as a superclass for fragments to enable Hilt injection in them.
 */
public abstract class Hilt_SendWifiCredentialFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this Fragment. */
  public ContextWrapper contextWrapper;

  /** Whether the FragmentGetContextFix is disabled. */
  public boolean contextFixDisabled;

  /**
   * Volatile because componentManager reads it without holding componentManagerLock.
   */
  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /** Whether this Fragment is injected. */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Creates the wrapper only if none is stored, capturing the superclass context and the fix flag
   * at that moment.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
        super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
        super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Example: before attach, the superclass context is null and the flag is false, so this returns
   * null. After detach, if the flag was true, it still returns the wrapper from the earlier
   * attach.
   */
  @Override
  public Context getContext() {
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

  /**
   * Runs the injector once. The flag is set ahead of the call, so a repeat from the other onAttach
   * overload or a re-entrant call returns without injecting.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((SendWifiCredentialFragment_GeneratedInjector) generatedComponent()).injectSendWifiCredentialFragment(UnsafeCasts.<SendWifiCredentialFragment>unsafeCast(this));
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflater clone over a wrapper made for this fragment, so views inflated here use that
    // wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Generated Component holder

  @Override
  public final FragmentComponentManager componentManager() {
    // Lock-free after the first call. The second null check inside the lock stops a duplicate
    // manager when two threads arrive together.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A kept wrapper whose activity differs from the attaching activity makes this throw. A null
    // wrapper, as on the first attach, always passes.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
