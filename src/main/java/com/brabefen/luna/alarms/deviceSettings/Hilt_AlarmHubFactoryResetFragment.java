/*
 * Base class that wires Hilt injection into AlarmHubFactoryResetFragment. On attach it wraps the
 * host context once and then runs inject(). inject() creates the fragment component manager on
 * first use and performs members injection at most once. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater around a fresh wrapper. Attaching again to a different
 * activity fails a state check.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlarmHubFactoryResetFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Flips to true before injection, so the second onAttach path cannot inject a second time.
   */
  public boolean injected = false;

  @SuppressWarnings("this-escape")
  public Hilt_AlarmHubFactoryResetFragment() {
    super();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public ContextWrapper contextWrapper;

  /**
   * Captured together with the wrapper from the Hilt flag. When true, the wrapper is still
   * returned after detach instead of null.
   */
  public boolean getContextFixDisabled;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper is built once, on the first attach, and reused on every later attach.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When super.getContext() is null, this returns null unless the flag is set, in which case the
    // stored wrapper is returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      // Second null test inside the lock keeps two racing threads from each building a manager.
      // The volatile read lets later calls skip the lock entirely.
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback for view models that Hilt does not
    // supply.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AlarmHubFactoryResetFragment_GeneratedInjector) generatedComponent()).injectAlarmHubFactoryResetFragment(UnsafeCasts.<AlarmHubFactoryResetFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // error is true for the acceptable cases: no wrapper yet, or the wrapper belongs to this
    // activity. Any other activity makes checkState throw IllegalStateException.
    boolean error = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(
        error,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Runs after the check on purpose, because creating the wrapper first would make the
    // comparison meaningless on the first attach.
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Guarded calls, so they do nothing once the wrapper exists and injection has run.
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater's context for this fragment before cloning, so inflated views
    // see the fragment-scoped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
