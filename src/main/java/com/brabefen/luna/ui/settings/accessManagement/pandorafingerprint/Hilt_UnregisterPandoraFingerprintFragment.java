/*
 * Base class that hooks UnregisterPandoraFingerprintFragment into Hilt. Attaching wraps the host
 * context and injects the fragment through the fragment component, at most once. The component
 * manager is created lazily under a lock and is shared by generatedComponent and inject.
 * getContext and onGetLayoutInflater return Hilt-aware context wrappers, and the default view
 * model factory goes through Hilt's fragment factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint;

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

public abstract class Hilt_UnregisterPandoraFingerprintFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Set on the first attach and reused afterwards; getContext returns this wrapper instead of the
   * raw host context.
   */
  public ContextWrapper contextWrapper;

  public boolean contextGetFixDisabled;

  /**
   * Volatile so the double-checked creation in componentManager makes the finished manager visible
   * to all threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Keeps injection to one run, since both onAttach overloads call inject.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // contextGetFixDisabled starts false, so before attach or after the host context is gone this
    // returns null; if attach set the flag to true, the cached wrapper is returned instead.
    if (super.getContext() == null && !contextGetFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  private void ensureContextWrapper() {
    // The wrapper is made once, which is why onAttach(Activity) checks that any later attach comes
    // from the same activity.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextGetFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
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

  /**
   * Creates the component manager. This method can be overridden to return a different component
   * manager if necessary.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injection, so the second onAttach call exits without injecting
      // again.
      injected = true;
      ((UnregisterPandoraFingerprintFragment_GeneratedInjector) generatedComponent()).injectUnregisterPandoraFingerprintFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // The wrapper and the component are bound to the first activity, so reattaching to another
    // activity fails here instead of reusing them.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a Hilt context wrapper so that views inflated here can reach the
    // fragment's bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are created by Hilt, and every other view model still falls back to the
    // wrapped default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
