/*
 * Injects QRCodeScanResultFragment through Hilt and gives it a context and a layout inflater
 * wrapped by a FragmentComponentManager. Either onAttach overload builds the wrapper once and then
 * calls inject. inject casts the component from generatedComponent to
 * QRCodeScanResultFragment_GeneratedInjector and fills the fragment's fields a single time. The
 * component manager is created lazily and shared across threads through componentLock. getContext,
 * onGetLayoutInflater and the view model factory all route through the same Hilt wiring.
 */
package com.brabefen.luna.ui.setup.barcode2;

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

public abstract class Hilt_QRCodeScanResultFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Set on the first attach and never cleared here, so later getContext calls reuse it.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read once, together with contextWrapper. When it is true, getContext keeps returning the
   * cached wrapper even after the fragment loses its host context.
   */
  public boolean fragmentGetContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Both reads of super.getContext happen only on the first call; later attaches keep the existing
   * wrapper and flag.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the base factory so that Hilt can build view models for this fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With the fix enabled, a detached fragment reports null instead of a stale wrapper.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Creates the component manager once, using double-checked locking. */
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Inflate views with a Hilt context wrapper around the fragment's inflater.
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check passes on the first attach, when there is no wrapper yet. It also passes when the
    // new activity is the one the existing wrapper resolves to. A retained fragment reattached to
    // a different activity fails here.
    boolean _hiltInternalValidate = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
    Preconditions.checkState(_hiltInternalValidate, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  public void inject() {
    // The flag makes repeated onAttach calls inject only once, including when both overloads run
    // during one attach.
    if (!injected) {
      injected = true;
      ((QRCodeScanResultFragment_GeneratedInjector) generatedComponent()).injectQRCodeScanResultFragment(UnsafeCasts.<QRCodeScanResultFragment>unsafeCast(this));
    }
  }
}
