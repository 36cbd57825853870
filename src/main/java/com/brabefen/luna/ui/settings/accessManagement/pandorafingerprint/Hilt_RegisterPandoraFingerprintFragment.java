/*
 * Base class that hooks RegisterPandoraFingerprintFragment into Hilt. On attach it wraps the host
 * context and then injects the fragment through the fragment component, at most once. The
 * component manager is created lazily under a lock and shared by generatedComponent and inject.
 * getContext and onGetLayoutInflater hand out Hilt-aware context wrappers, and the default view
 * model factory is routed through Hilt's fragment factory.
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

public abstract class Hilt_RegisterPandoraFingerprintFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach and kept afterwards; getContext returns this wrapper instead of the
   * raw host context.
   */
  public ContextWrapper contextWrapper;

  public boolean contextGetFixDisabled;

  /**
   * Volatile so that the double-checked creation in componentManager publishes a fully built
   * manager to every thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes inject idempotent, because both onAttach overloads call it during the same attach.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // contextGetFixDisabled defaults to false, so before the first attach, or once the host
    // context is gone, this returns null as a plain fragment would; if the flag was set true on
    // attach, it falls through to the cached wrapper.
    if (super.getContext() == null && !contextGetFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  private void ensureContextWrapper() {
    // The wrapper is created only once, which is why onAttach(Activity) checks that a later attach
    // uses the same activity.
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
      // The flag is set before injecting, so the second onAttach path returns at once instead of
      // injecting again.
      injected = true;
      ((RegisterPandoraFingerprintFragment_GeneratedInjector) generatedComponent()).injectRegisterPandoraFingerprintFragment(UnsafeCasts.unsafeCast(this));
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
    // The cached wrapper and the component stay tied to the first activity, so attaching again to
    // a different activity fails here rather than reusing that wrapper.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a Hilt context wrapper so that views inflated from this
    // fragment's layouts can reach the fragment's bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt view models are built by Hilt and all other view
    // models still use the default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
