/*
 * Wires Hilt dependency injection into SelectInternetConnectionTypeFragment through a
 * FragmentComponentManager. When the fragment attaches, it wraps the host context once and then
 * calls inject(), which casts the component to the injector interface and fills the subclass's
 * fields. The injected flag makes any later attach skip that step. The component manager is built
 * lazily under a lock and shared by generatedComponent() and injection. getContext() and
 * onGetLayoutInflater hand out wrapped contexts so lookups and inflated views reach the fragment's
 * component, and the default ViewModel factory is replaced by Hilt's.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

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

public abstract class Hilt_SelectInternetConnectionTypeFragment extends BaseFragment implements
    GeneratedComponentManagerHolder {

  /**
   * Host context wrapped for the component. It stays null until the first attach, or the first
   * getContext() call with a host present, and nothing here resets it, so a later attach reuses
   * the first wrapper.
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Double-checked locking. Volatile makes a manager written inside the lock visible to threads
   * that read it outside the lock.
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
    // With the fix enabled (the flag is false), a detached fragment reports no context instead of
    // the wrapper kept from an earlier attach.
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
      // The flag is set before the injector call, so whichever onAttach overload runs second finds
      // it true and does nothing.
      injected = true;
      ((SelectInternetConnectionTypeFragment_GeneratedInjector) generatedComponent())
          .injectSelectInternetConnectionTypeFragment(UnsafeCasts.<SelectInternetConnectionTypeFragment>unsafeCast(this));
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
    // componentContext is never rebuilt, so reattaching to a different activity would keep handing
    // out the first activity's wrapper. The check fails fast instead, and only allows a first
    // attach or the same activity.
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
    // The clone uses a wrapper around the inflater, so views inflated for this fragment get a
    // context tied to the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
