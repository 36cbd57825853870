/*
 * Base class that wires Hilt injection into AlarmDoorContactSettingsFragment. Both onAttach
 * overloads build a context wrapper around the host context and then call inject(). inject()
 * lazily resolves the fragment component and injects at most once. getContext and
 * onGetLayoutInflater hand out fragment-scoped wrappers. The Activity overload also rejects a
 * reattach to a different activity.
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

public abstract class Hilt_AlarmDoorContactSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a second inject() from the other onAttach overload does
   * nothing.
   */
  public boolean injected = false;

  @SuppressWarnings("this-escape")
  public Hilt_AlarmDoorContactSettingsFragment() {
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
   * Read from the Hilt flag when the wrapper is built. When true, getContext keeps returning the
   * wrapper even after the fragment has been detached.
   */
  public boolean getContextFixDisabled;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Only the first call builds the wrapper, and later attaches reuse it. This is why the
      // Activity overload checks that the activity has not changed.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: after detaching, super.getContext() is null. With the flag false this returns null;
    // with it true, the previously built wrapper is returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field, so that concurrent callers still end up with a
    // single manager.
    if (fragmentComponentManager == null) {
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
    // Wraps the superclass factory so Hilt can supply view models scoped to this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AlarmDoorContactSettingsFragment_GeneratedInjector) generatedComponent()).injectAlarmDoorContactSettingsFragment(UnsafeCasts.<AlarmDoorContactSettingsFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Despite its name, error is true when the state is acceptable: there is no wrapper yet, or
    // the wrapper's activity is this same activity. A different activity fails checkState with an
    // IllegalStateException.
    boolean error = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(
        error,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Order matters here: the check reads the old wrapper before initContextWrapper might create
    // one.
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Both calls are guarded, so repeating them after the Activity overload has run leaves the
    // wrapper and the injection unchanged.
    initContextWrapper();
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a fragment-scoped context wrapper, so views inflated for this
    // fragment get that wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
