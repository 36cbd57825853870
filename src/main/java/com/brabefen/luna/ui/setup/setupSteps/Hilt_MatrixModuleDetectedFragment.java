/*
 * Base class that connects MatrixModuleDetectedFragment to Hilt's fragment component. On attach it
 * wraps the host context in a ContextWrapper and injects the fragment once through a lazily built
 * FragmentComponentManager. getContext and the layout inflater then hand out wrapped contexts, so
 * views and lookups made through them can reach this fragment's component. The default ViewModel
 * factory is wrapped so Hilt can supply ViewModels.
 */
package com.brabefen.luna.ui.setup.setupSteps;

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

public abstract class Hilt_MatrixModuleDetectedFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Wrapper around the host context, built on the first attach and then reused; getContext returns
   * it in place of the plain context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read from the host context when the wrapper is built; when true, getContext keeps returning
   * the wrapper even after the fragment has been detached.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Does its work once per instance; later attaches keep the first wrapper, which is why
   * onAttach(Activity) checks that the activity has not changed.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Once detached, the platform's context is null and null is returned, unless the context fix
    // is disabled, in which case the existing wrapper is still handed out.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Flag raised first; generatedComponent builds the component on its first call, and this is
      // cast without a check to MatrixModuleDetectedFragment.
      injected = true;
      ((MatrixModuleDetectedFragment_GeneratedInjector) generatedComponent()).injectMatrixModuleDetectedFragment(UnsafeCasts.<MatrixModuleDetectedFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach(context) can itself reach onAttach(Activity); ensureContextWrapper and the
    // injected flag limit the repeated work to one wrapper and one injection.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper bound to this fragment, so views inflated for it can
    // reach the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field: only the first caller or callers synchronize,
    // and at most one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // A fragment attached again to another activity would keep a wrapper pointing at the old one,
    // so that case fails at once with an IllegalStateException.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
