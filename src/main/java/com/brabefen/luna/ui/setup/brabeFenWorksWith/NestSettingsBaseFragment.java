/*
 * Gives its subclass, which must be a NestSettingsFragment, Hilt field injection and a context
 * that can reach the fragment's component. Both onAttach overloads build the context wrapper once
 * and then call inject. inject asks a lazily created FragmentComponentManager for the component
 * and hands this fragment to its injector. getContext and onGetLayoutInflater return wrappers tied
 * to that component, and the default ViewModel factory is routed through Hilt.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NestSettingsBaseFragment extends AbstractLockPairFragment
    implements GeneratedComponentManagerHolder {

  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentLock = new Object();

  /** Whether injection has already run. */
  public boolean injected = false;

  /** Context wrapper handed out by getContext(). */
  public ContextWrapper contextWrapper;
  public boolean fragmentContextFixDisabled;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes on the first attach, when the wrapper is still null, and on a reattach to the same
    // activity. Attaching to a different activity throws, because the kept wrapper and injected
    // fields belong to the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // With no base context, as before attach, null is returned unless Hilt's flag turns this
    // behaviour off. The flag value is the one cached when the wrapper was made.
    if (super.getContext() == null && !fragmentContextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }


  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The framework's onAttach(Context) also calls onAttach(Activity) for activity hosts, so both
    // paths run. ensureContextWrapper and the injected flag stop the second pass from redoing
    // work.
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }


  /** Lazily creates the component manager for this fragment. */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner one stops two threads that both saw null from creating two managers.
    if (fragmentComponentManager == null) {
      synchronized (componentLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }



  /** Creates the injector and injects into the Fragment, if it is not already injected. */
  public void inject() {
    if (!injected) {
      // Set before the injector runs, so a nested call returns at once and a failed injection is
      // never retried.
      injected = true;
      NestSettingsFragment_GeneratedInjector injector = ((NestSettingsFragment_GeneratedInjector) generatedComponent());
      injector.injectNestSettingsFragment(UnsafeCasts.<NestSettingsFragment>unsafeCast(this));
    }
  }
}
