/*
 * Base class that hooks WindowActuatorFragment into Hilt. It wraps the fragment's context and
 * layout inflater in Hilt context wrappers, lazily creates one FragmentComponentManager per
 * fragment, and injects the fragment on attach. Each attach path first builds the context wrapper,
 * then inject casts the component to WindowActuatorFragment_GeneratedInjector and fills the
 * fragment. componentInjected stops later attaches from injecting again. ViewModels created
 * through the default factory go through Hilt's fragment factory.
 */
package com.brabefen.luna.windowactuators.dashboard.view;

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

public abstract class Hilt_WindowActuatorFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean componentInjected = false;

  public Hilt_WindowActuatorFragment() {
    super();
  }

  @Override
  public Context getContext() {
    // contextFixDisabled only becomes true after ensureContextWrapper has run, so with no host
    // context this path returns the wrapper that was already built.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses the Hilt wrapper as its context, so views this fragment inflates
    // resolve through it.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // A fragment reattached to a different activity would keep a wrapper bound to the old one, so
    // that case fails here at once.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile field lets the unlocked read see a fully built manager, and the locked second
    // check ensures only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper and the flag are both computed once, from the context present at the first
      // attach.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Ensure injection happens exactly once.
  public void inject() {
    if (!componentInjected) {
      // The flag is set before injecting, so a re-entrant call during injection does not inject a
      // second time.
      componentInjected = true;
      ((WindowActuatorFragment_GeneratedInjector) generatedComponent()).injectWindowActuatorFragment(UnsafeCasts.<WindowActuatorFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The fragment's own default factory is passed to Hilt's factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
