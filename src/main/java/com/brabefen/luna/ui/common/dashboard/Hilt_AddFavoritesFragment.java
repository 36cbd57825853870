/*
 * Intended as AddFavoritesFragment's superclass, which the cast in inject assumes, it connects the
 * fragment to Hilt. On attach it wraps the host context, builds a FragmentComponentManager on
 * first use and injects the fragment once through AddFavoritesFragment_GeneratedInjector.
 * getContext and the layout inflater both return the wrapped context, and the default ViewModel
 * factory is replaced by Hilt's so that injected view models can be created.
 */
package com.brabefen.luna.ui.common.dashboard;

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

public abstract class Hilt_AddFavoritesFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the first host context and reused afterwards. It survives detach, which is why
   * onAttach(Activity) checks that it still belongs to the incoming activity.
   */
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * The volatile field and componentManagerLock form double-checked locking, so concurrent
   * componentManager() calls build only one manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Create the {@link FragmentComponentManager} lazily.
   */
  public FragmentComponentManager createComponentManager(){
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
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

  @Override
  public Context getContext() {
    // While detached, super.getContext() is null and null is returned, as a plain fragment would
    // return. The exception is when the flag read at first attach turned that fix off; then the
    // wrapper from the earlier attach is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Both onAttach overloads call inject. This flag keeps injection to a single run per fragment
    // object.
    if (!injected) {
      injected = true;
      ((AddFavoritesFragment_GeneratedInjector) generatedComponent()).injectAddFavoritesFragment(UnsafeCasts.<AddFavoritesFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper contextWrapper = this.contextWrapper;
    // Fails fast if a retained fragment is attached to a different activity, because the existing
    // wrapper and component belong to the first activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a Hilt context wrapper lets views inflated by this fragment reach
    // its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
