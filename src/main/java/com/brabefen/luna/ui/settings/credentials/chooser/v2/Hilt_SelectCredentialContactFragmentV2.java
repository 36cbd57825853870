/*
 * Gives a fragment subclass its own injection component and wires it into the fragment. The
 * component manager is created lazily and shared by every caller. The context is wrapped so that
 * lookups through it reach that component. On attach, the wrapper is made first and injection runs
 * once. getContext, the layout inflater and the default ViewModel factory all go through the same
 * wrapper or component, so views and view models made by the fragment see the injected bindings.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt worker class. */
public abstract class Hilt_SelectCredentialContactFragmentV2 extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /** Reference to the hilt state of the instance. */
  public volatile FragmentComponentManager componentManagerInstance;
  /** Context wrapper that carries the Hilt component. */
  public ContextWrapper contextWrapper;
  /** Boolean to ensure injection is done once only. */
  public boolean injected = false;
  /** Whether the fragment getContext fix is disabled. */
  public boolean contextFixDisabled;

  /** Component Manager lock object. */
  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // This is double-checked locking. The volatile field makes the unlocked read see a fully built
    // manager, and the second check under the lock stops two threads from each creating one.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  private void ensureContextWrapper() {
    // The wrapper is built once and then reused. contextFixDisabled is read at the same moment, so
    // it stays false until the first attach.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @Nullable
  public Context getContext() {
    // Before attach, super.getContext() is null, so this returns null instead of wrapping a null
    // context. When the fix is disabled, a wrapper kept from an earlier attach is still returned
    // after detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper kept from an earlier attach must belong to this same activity. Attaching to a
    // different activity fails here, because the wrapper and the injected state would still point
    // at the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // On Android both onAttach overloads run for one attach. The injected flag keeps the second
    // call from injecting again.
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeat calls do nothing. The cast requires the
      // component to implement this fragment's injector interface.
      injected = true;
      ((SelectCredentialContactFragmentV2_GeneratedInjector) generatedComponent())
          .injectSelectCredentialContactFragmentV2(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this cloned inflater get a context that reaches the fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The super factory is passed in so that view models without injection can still be created
    // through it.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
