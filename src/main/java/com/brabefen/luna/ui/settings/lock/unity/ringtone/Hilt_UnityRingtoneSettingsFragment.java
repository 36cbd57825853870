/*
 * Supplies the dependency-injection wiring for the ringtone settings fragment: on attach it wraps
 * the host context, then injects the fragment through its fragment component, once per instance.
 * The component manager is built lazily under a lock and shared by generatedComponent and inject.
 * getContext and onGetLayoutInflater hand out contexts wrapped with that component, so code that
 * uses them can reach its bindings. Both onAttach overloads build the wrapper before calling
 * inject, and they must keep that order.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone;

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

public abstract class Hilt_UnityRingtoneSettingsFragment extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this fragment. */
  public ContextWrapper contextWrapper;

  /**
   * Whether the fragment getContext fix is disabled for the parent Context.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read from the parent context when the wrapper is first made, and getContext
      // later uses it to decide what to return once the fragment has no host.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock once the manager
    // exists, and the second check inside the lock keeps two threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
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
    // With the fix enabled, a detached fragment reports no context; with it disabled, the call
    // falls through and returns the wrapper kept from the earlier attach, since initContextWrapper
    // builds one only when none exists.
    if ((super.getContext() == null) && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback, so view models that are not injected
    // are still created the default way.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag stops a second onAttach call from injecting again; it is set before the injection
    // call, so it stays true even if that call throws.
    if (!injected) {
      injected = true;
      ((UnityRingtoneSettingsFragment_GeneratedInjector) generatedComponent()).injectUnityRingtoneSettingsFragment(UnsafeCasts.<UnityRingtoneSettingsFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a component-wrapped context so that views inflated for this
    // fragment can reach the fragment's bindings.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // On first attach the wrapper is null and the check passes; it fails only when the fragment is
    // attached again to a different activity while still holding the wrapper from the first.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
