/*
 * Adds Hilt injection to a fragment based on BaseFragment. On attach it wraps the host context in
 * a component-aware ContextWrapper and injects the fragment once through the fragment component,
 * which is created lazily. getContext and onGetLayoutInflater return the wrapped context, so
 * inflated views resolve through the fragment's component. The default view-model factory is
 * swapped for Hilt's, so injected view models can be created.
 */
package com.brabefen.luna.alarms.devices.choosehub;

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

public abstract class Hilt_ChooseHubFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean fragmentContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * The wrapper and the context-fix flag are set together, only the first time a context is
   * available.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix active, a detached fragment reports no context; with it disabled, the wrapper
    // from the earlier attach is returned.
    if (super.getContext() == null && !fragmentContextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper survives re-attachment, so attaching to a different activity fails here instead
    // of using a stale component.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // Both onAttach overloads inject, and the injected flag makes sure injection happens only
    // once.
    inject();
  }


  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets threads skip the lock once the manager
    // exists, and the second check stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a nested call to inject does not inject a
      // second time.
      injected = true;
      ((ChooseHubFragment_GeneratedInjector) generatedComponent()).injectChooseHubFragment(UnsafeCasts.<ChooseHubFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutinflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapped context, so views inflated through it see the
    // fragment's component.
    return layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutinflater, this));
  }
}
