/*
 * Connects TestLockCalibrationFragment to Hilt's fragment component. On attach it wraps the host
 * context in a component-aware ContextWrapper and injects fields once. getContext and the layout
 * inflater both hand out wrapped contexts, so lookups through them reach this fragment's
 * component. A FragmentComponentManager, built lazily under a lock, supplies the component. View
 * models come from Hilt's fragment factory layered on the superclass factory. Re-attaching to a
 * different activity fails a state check.
 */
package com.brabefen.luna.ui.settings.calibration;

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

public abstract class Hilt_TestLockCalibrationFragment extends BaseFragment implements GeneratedComponentManagerHolder {
   /**
    * Created on first attach and kept afterwards. It wraps the context that was current at that
    * time.
    */
   public ContextWrapper contextWrapper;
   /**
    * Decides what getContext returns after the fragment loses its context. It is false until the
    * first attach reads the flag.
    */
   public boolean fragmentGetContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   /**
    * Only the first call builds the wrapper and reads the flag. Later calls keep both, even if
    * super.getContext() has changed.
    */
   private void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Before the first attach, or once detached, the superclass context is null. With the flag
      // false this returns null like a plain fragment; with the flag true it falls through to the
      // wrapper.
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.ensureContextWrapper();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((TestLockCalibrationFragment_GeneratedInjector)this.generatedComponent()).injectTestLockCalibrationFragment(UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      // Runs after the wrapper exists. Both onAttach overloads call inject(), and the injected
      // flag makes the second call a no-op.
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Clones the inflater around a component-aware wrapper, so views inflated through it can
      // reach this fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final FragmentComponentManager componentManager() {
      // Double-checked locking. The unlocked check avoids contention once the manager exists, and
      // the locked check keeps a single instance.
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized(lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // A null wrapper means this is the first attach. Otherwise the activity found in the wrapper
      // must be the one passed in. For example, a fragment kept across recreation and attached to
      // the new activity fails here.
      if (wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
         sameActivity = true;
      } else {
         sameActivity = false;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.inject();
   }
}
