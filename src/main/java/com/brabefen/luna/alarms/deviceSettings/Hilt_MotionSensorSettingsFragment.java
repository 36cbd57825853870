/*
 * Prepares a BaseFragment subclass for Hilt injection. On attach it wraps the host context in a
 * fragment-component wrapper, then injects once through the
 * MotionSensorSettingsFragment_GeneratedInjector entry point. generatedComponent comes from a
 * FragmentComponentManager built lazily under a lock, and inject casts it to that entry point.
 * getContext and onGetLayoutInflater supply wrapped contexts so lookups from callers and views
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

public abstract class Hilt_MotionSensorSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Stays null until the first ensureContextWrapper after attach, and is then kept for this
   * instance.
   */
  public ContextWrapper componentContext;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /**
   * Flipped before injecting so the two onAttach overloads, which both call inject, inject only
   * once.
   */
  public boolean injected = false;

  /**
   * Needs super.getContext() to be non-null, so each onAttach calls it after super.onAttach.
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
    // Before any wrapper exists the flag reads false, so a fragment with no host gets null; if the
    // flag was read as true, the earlier wrapper is returned even without a host.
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
      ((MotionSensorSettingsFragment_GeneratedInjector) generatedComponent()).injectMotionSensorSettingsFragment(UnsafeCasts.<MotionSensorSettingsFragment>unsafeCast(this));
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
    // The volatile read avoids locking after the first build, and the second check under the lock
    // stops a second manager being created by a racing thread.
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
    // A non-null wrapper means this fragment was attached before, and the check throws when that
    // earlier activity is not the one now attaching.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
