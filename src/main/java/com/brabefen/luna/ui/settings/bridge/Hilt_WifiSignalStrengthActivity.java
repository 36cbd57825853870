/*
 * Wires WifiSignalStrengthActivity into Hilt's activity component. A context listener registered
 * in the constructor injects fields once the activity gets a context, which happens inside the
 * superclass onCreate. A single ActivityComponentManager, created lazily under a lock, provides
 * the component for injection and the SavedStateHandleHolder. onCreate binds that holder and
 * onDestroy clears it. View models are built by Hilt's activity factory, wrapped around the
 * superclass factory.
 */
package com.brabefen.luna.ui.settings.bridge;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WifiSignalStrengthActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * Set in onCreate. It remains null when the application is not a GeneratedComponentManager,
    * which onDestroy tolerates.
    */
   public SavedStateHandleHolder savedStateHandleHolder;
   /**
    * Volatile, so the first null check in componentManager(), made outside the lock, sees a
    * completely built manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Flipped before the injector is called, so later inject() calls return without injecting
    * again.
    */
   public boolean injected = false;

   public Hilt_WifiSignalStrengthActivity() {
      // Registering in the constructor lets injection run as soon as a context is available, ahead
      // of subclass onCreate code.
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_WifiSignalStrengthActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandle() {
      // The holder is taken from the component manager only when the application holds a Hilt
      // component.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
         this.savedStateHandleHolder = holder;
         // An invalid holder gets this activity's default creation extras, so saved state handles
         // can be created from them.
         if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory receives the superclass factory to fall back on.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         // The flag is set first, and then the component, cast to the injector interface,
         // populates this activity's fields.
         this.injected = true;
         ((WifiSignalStrengthActivity_GeneratedInjector)this.generatedComponent()).injectWifiSignalStrengthActivity(UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   @CallSuper
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      // Injection has already created the component manager by this point, so it is reused rather
      // than built again.
      this.initSavedStateHandle();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         // Releases the holder on destroy. It is skipped when none was bound.
         holder.clear();
      }

   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked locking. The lock is taken only while the manager is null, and the second
      // check keeps exactly one instance.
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
}
