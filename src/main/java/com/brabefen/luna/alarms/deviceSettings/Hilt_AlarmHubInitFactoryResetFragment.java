/*
 * Base class that wires Hilt injection into AlarmHubInitFactoryResetFragment. Either onAttach
 * overload first wraps the host context, creating the wrapper only once, and then calls inject().
 * inject() lazily obtains the fragment component and injects at most once. The wrapper backs
 * getContext, and a fresh wrapper backs each cloned layout inflater. A reattach to another
 * activity is rejected by a state check.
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

public abstract class Hilt_AlarmHubInitFactoryResetFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guard flag set just before the injector call, so injection runs once even though both onAttach
   * overloads call inject().
   */
  public boolean injected = false;

  @SuppressWarnings("this-escape")
  public Hilt_AlarmHubInitFactoryResetFragment() {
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
   * Taken from the Hilt flag when the wrapper is first built. If true, getContext returns the
   * wrapper even while the fragment is detached.
   */
  public boolean getContextFixDisabled;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Built only on the first attach. Keeping the same wrapper is why the Activity overload
      // verifies the activity has not changed.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: once detached, super.getContext() is null. A false flag yields null here, while a
    // true flag falls through and returns the old wrapper.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      // The lock plus a repeated null test ensure only one manager is created when threads race.
      // The volatile field makes the unlocked fast path see a complete object.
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
    // Hilt-aware factory with the superclass factory passed in as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AlarmHubInitFactoryResetFragment_GeneratedInjector) generatedComponent()).injectAlarmHubInitFactoryResetFragment(UnsafeCasts.<AlarmHubInitFactoryResetFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // error holds when attaching is allowed: no wrapper exists yet, or it wraps this same
    // activity. Otherwise checkState throws IllegalStateException with the message below.
    boolean error = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(
        error,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Called after the check, so the check sees the wrapper from any previous attach rather than
    // one created now.
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Both calls do nothing on a repeat, because the wrapper already exists and the injected flag
    // is already set.
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a fragment-scoped wrapper around its context, so inflated views
    // receive that wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
