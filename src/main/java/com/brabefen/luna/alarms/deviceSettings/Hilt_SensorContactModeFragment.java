/*
 * Prepares a BaseFragment subclass for Hilt injection. Attaching wraps the host context in a
 * fragment-component wrapper and then injects once through the
 * SensorContactModeFragment_GeneratedInjector entry point. A FragmentComponentManager, created
 * lazily under a lock, provides generatedComponent, which inject casts to that entry point.
 * getContext and onGetLayoutInflater return wrapped contexts so that callers and inflated views
 * reach the fragment component.
 */
package com.brabefen.luna.alarms.deviceSettings;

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

public abstract class Hilt_SensorContactModeFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Null before the first attach-time ensureContextWrapper, then reused for the life of this
   * instance.
   */
  public ContextWrapper componentContext;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /**
   * Set ahead of the injector call, so the second onAttach overload to run skips injection.
   */
  public boolean injected = false;

  /**
   * Reads super.getContext() twice, so it must run after super.onAttach has supplied a host.
   */
  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
    // With no wrapper yet the flag is false, so an unattached fragment returns null; once the flag
    // is true, a missing host still yields the previously made wrapper.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((SensorContactModeFragment_GeneratedInjector) generatedComponent()).injectSensorContactModeFragment(UnsafeCasts.<SensorContactModeFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  /**
   * Clones the inflater so that it uses a Hilt fragment context wrapper.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on a volatile field: the lock is only taken while the manager is
    // unset, and the inner check prevents two creations.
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
    ContextWrapper wrappedContext = componentContext;
    // A wrapper that already exists comes from an earlier attach; the check throws if its activity
    // differs from the one passed now.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
