/*
 * Base class for AccessEntryCodeFragment that wraps its context and layout inflater in a
 * component-aware ContextWrapper and injects the fragment once when it attaches. onAttach builds
 * the wrapper first and then calls inject, which reaches the lazily created
 * FragmentComponentManager and casts its component to AccessEntryCodeFragment_GeneratedInjector.
 * View models requested without an explicit factory go through DefaultViewModelFactories.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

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

public abstract class Hilt_AccessEntryCodeFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null while detached unless the fix flag was found disabled; in that case the wrapper
    // from an earlier attach is returned, since the flag is only ever set alongside the wrapper.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read only when the wrapper is first created, so later context changes do not
      // update it.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes when no wrapper exists yet or when the existing one belongs to this same activity;
    // attaching again to a different activity fails the check.
    boolean hasWrapper = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
    Preconditions.checkState(hasWrapper,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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

  public void inject() {
    // The flag makes inject run only once per instance, because a single attach can call both
    // onAttach overloads.
    if (!injected) {
      injected = true;
      ((AccessEntryCodeFragment_GeneratedInjector) generatedComponent()).injectAccessEntryCodeFragment(UnsafeCasts.<AccessEntryCodeFragment>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking relies on componentManager being volatile, so other threads see only
    // a fully constructed manager.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keeps the superclass factory as the fallback and wraps it, so view models can still be
    // created when no injected factory is registered for them.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
