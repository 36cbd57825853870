/*
 * Attaching runs contextCheck and then inject, through either onAttach overload. The first attach
 * creates the context wrapper and reads the context-fix flag. Later attaches reuse both, and
 * inject does nothing after its first run. getContext returns the cached wrapper rather than the
 * host context. The layout inflater is cloned onto a second wrapper made for this fragment. The
 * component manager is created lazily under componentManagerLock.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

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

/**
 * Base that ties ModuleEnrollmentInstructionFragment to its Hilt fragment component and injects it during
 * onAttach.
 */
public abstract class Hilt_ModuleEnrollmentInstructionFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and reused afterwards. getContext returns it.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read from the host context when the wrapper is created. Until then it is false, so getContext
   * returns null before the first attach.
   */
  public boolean getContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public Context getContext() {
    // With no host context and the flag false, getContext returns null. With the flag true, a
    // detached fragment still gets the cached wrapper.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    contextCheck();
    return contextWrapper;
  }

  private void contextCheck() {
    // The wrapper and flag are set only on the first call, so a later attach keeps the first
    // wrapper.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // A repeated attach passes only if the cached wrapper's activity is the same one. Attaching to
    // a different activity fails this check.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    contextCheck();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    contextCheck();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment, the same kind of wrapper getContext
    // returns.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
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
        // Double-checked creation: the volatile read avoids the lock once the manager is set, and
        // the inner check prevents a second manager.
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
        // Setting the flag first means a second attach, through either overload, skips injection.
        if (!injected) {
          injected = true;
          ((ModuleEnrollmentInstructionFragment_GeneratedInjector) generatedComponent()).injectModuleEnrollmentInstructionFragment(UnsafeCasts.<ModuleEnrollmentInstructionFragment>unsafeCast(this));
        }
      }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default factory, which is passed in as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
