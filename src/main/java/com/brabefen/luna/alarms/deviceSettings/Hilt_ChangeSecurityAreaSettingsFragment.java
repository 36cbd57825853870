/*
 * Hooks a settings fragment into Hilt. On attach it wraps the host context, builds the fragment's
 * component once and injects the subclass, and it sends context, view model factory and layout
 * inflater through that component. The wrapper, component manager and injected flag are each set
 * once and kept for the instance's life, so the first attach fixes which activity the fragment may
 * belong to.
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

public abstract class Hilt_ChangeSecurityAreaSettingsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Monitor for the double-checked creation in componentManager(). With the volatile field, racing
   * callers end up sharing one manager.
   */
  public final Object lock = new Object();

  public volatile FragmentComponentManager componentManager;

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ContextWrapper contextWrapper;

  /**
   * Read from the Hilt flag when the wrapper is made. While it is false, getContext() returns null
   * whenever the fragment itself has no context.
   */
  public boolean contextFixDisabled;

  /**
   * Needs super.getContext() to be non-null, which is why both onAttach overloads call super
   * before this.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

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
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  /**
   * Both onAttach overloads reach this, and the flag keeps injection to one run. The cast assumes
   * this object really is a ChangeSecurityAreaSettingsFragment.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ChangeSecurityAreaSettingsFragment_GeneratedInjector) generatedComponent()).injectChangeSecurityAreaSettingsFragment(
          UnsafeCasts.<ChangeSecurityAreaSettingsFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Fails when a wrapper from an earlier attach points at a different activity, as with a
    // retained fragment re-attached to a new host.
    Preconditions.checkState(wrappedContext == null
          || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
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

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with the wrapper lets views inflated here resolve from the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
