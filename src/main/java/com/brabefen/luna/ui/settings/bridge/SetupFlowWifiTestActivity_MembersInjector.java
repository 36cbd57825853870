/*
 * Sets the lockRepository field of a SetupFlowWifiTestActivity. injectMembers asks the provider
 * for a value on each call and passes it to the static injectLockRepository, which also serves
 * callers that already hold a repository instance.
 */
package com.brabefen.luna.ui.settings.bridge;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class SetupFlowWifiTestActivity_MembersInjector implements MembersInjector<SetupFlowWifiTestActivity> {
   /**
    * Read on every injectMembers call. Whether get() returns a shared or a new repository depends
    * on how it is bound.
    */
   public final Provider<LockRepository> lockRepositoryProvider;

   public SetupFlowWifiTestActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider) {
      this.lockRepositoryProvider = lockRepositoryProvider;
   }

   public static MembersInjector<SetupFlowWifiTestActivity> create(Provider<LockRepository> lockRepositoryProvider) {
      return new SetupFlowWifiTestActivity_MembersInjector(lockRepositoryProvider);
   }

   @InjectedFieldSignature("com.brabefen.luna.ui.settings.bridge.SetupFlowWifiTestActivity.lockRepository")
   public static void injectLockRepository(SetupFlowWifiTestActivity activity, LockRepository lockRepository) {
      // Assigns the field directly, so the field must be visible from this package.
      activity.lockRepository = lockRepository;
   }

   @Override
   public void injectMembers(SetupFlowWifiTestActivity activity) {
      injectLockRepository(activity, this.lockRepositoryProvider.get());
   }
}
