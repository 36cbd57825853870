/*
 * Gives ErrorEstablishingSecureConnectionFragment Hilt injection through a lazily built
 * FragmentComponentManager. Attaching wraps the host context once and then runs inject(), which
 * casts the component to the injector interface and fills the subclass's fields, guarded by a flag
 * so it happens at most once. generatedComponent() and inject() share the one manager created
 * under componentManagerLock. The wrapped context is what getContext() and the layout inflater
 * hand out, and view models come from Hilt's default factory.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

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

public abstract class Hilt_ErrorEstablishingSecureConnectionFragment extends BaseFragment implements
    GeneratedComponentManagerHolder {

  /**
   * Wrapper around the host context, created on first need and kept for the fragment's life. A
   * second attach therefore reuses it rather than wrapping a new host.
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Volatile so the unlocked null check in componentManager() sees a manager fully published
   * inside the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  // Set once inject() has run, to avoid rerunning injection.
  public boolean injected = false;

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Override this method to provide custom components.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Once detached, super.getContext() is null. Unless the library flag disables the fix, the
    // fragment then returns null rather than the kept wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Setting the flag first means the other onAttach overload, which also calls inject(), finds
      // it set and skips a second injection.
      injected = true;
      ((ErrorEstablishingSecureConnectionFragment_GeneratedInjector) generatedComponent())
          .injectErrorEstablishingSecureConnectionFragment(UnsafeCasts.<ErrorEstablishingSecureConnectionFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  @SuppressWarnings({"checkstyle:RedundantModifier", "deprecation"})
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Because the wrapper is never rebuilt, it stays bound to the first activity. Attaching to
    // another activity fails this check rather than silently using the old one, while a first
    // attach (null wrapper) or the same activity passes.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper so views inflated here get a context tied to the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
