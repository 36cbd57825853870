/*
 * Base class that attaches SetupStepOptionsFragment to Hilt's fragment component. When attached it
 * wraps the host context once and injects the fragment through a FragmentComponentManager built on
 * first use. The wrapped context is what getContext returns and what the layout inflater is cloned
 * with, so lookups through it resolve against this fragment's component. The ViewModel factory is
 * wrapped so Hilt can create ViewModels.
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

public abstract class Hilt_SetupStepOptionsFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Context wrapper made on the first attach and kept afterwards; getContext returns it rather
   * than the plain host context.
   */
  public ContextWrapper contextWrapper;

  /**
   * Taken from the host context when the wrapper is made; when true, getContext still returns the
   * wrapper after detachment.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Builds the wrapper only when none exists, so later attaches reuse the first one;
   * onAttach(Activity) guards against a changed activity for that reason.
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
    // After detachment the platform context is null and so is the result, unless the context fix
    // is disabled, in which case the kept wrapper is returned.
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
      // The flag goes up first; generatedComponent creates the component on first call, and this
      // is cast without a check to SetupStepOptionsFragment.
      injected = true;
      ((SetupStepOptionsFragment_GeneratedInjector) generatedComponent()).injectSetupStepOptionsFragment(UnsafeCasts.<SetupStepOptionsFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach(context) may also invoke onAttach(Activity); the wrapper null check and the
    // injected flag mean only one wrapper is built and one injection done.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a fragment-bound wrapper lets inflated views reach this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field: later calls skip the lock, and the inner check
    // lets only one manager be created.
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
    // Re-attaching to a different activity would leave the wrapper tied to the old one, so this
    // throws IllegalStateException immediately in that case.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
