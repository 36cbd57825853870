/*
 * Fills the lockRepository and brandedUrlCreator fields of a WifiSignalStrengthActivity. Each
 * field has a provider kept from construction and a static setter. injectMembers reads both
 * providers at call time and calls the setters, repository first and URL creator second. The
 * static setters let callers that already hold an instance assign it without a provider.
 */
package com.brabefen.luna.ui.settings.bridge;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class WifiSignalStrengthActivity_MembersInjector implements MembersInjector<WifiSignalStrengthActivity> {
   /**
    * Consulted once per injectMembers call, and never at construction.
    */
   public final Provider<LockRepository> lockRepositoryProvider;
   /**
    * Like the repository provider, this is read freshly on each injection.
    */
   public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

   public WifiSignalStrengthActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider, Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
      this.lockRepositoryProvider = lockRepositoryProvider;
      this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
   }

   public static MembersInjector<WifiSignalStrengthActivity> create(Provider<LockRepository> lockRepositoryProvider, Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
      return new WifiSignalStrengthActivity_MembersInjector(lockRepositoryProvider, brandedUrlCreatorProvider);
   }

   @InjectedFieldSignature("com.brabefen.luna.ui.settings.bridge.WifiSignalStrengthActivity.brandedUrlCreator")
   public static void injectBrandedUrlCreator(WifiSignalStrengthActivity activity, BrandedUrlCreator brandedUrlCreator) {
      // Direct field assignment, so the field must be reachable from this package.
      activity.brandedUrlCreator = brandedUrlCreator;
   }

   @InjectedFieldSignature("com.brabefen.luna.ui.settings.bridge.WifiSignalStrengthActivity.lockRepository")
   public static void injectLockRepository(WifiSignalStrengthActivity activity, LockRepository lockRepository) {
      activity.lockRepository = lockRepository;
   }

   @Override
   public void injectMembers(WifiSignalStrengthActivity activity) {
      // The repository is fetched and set before the URL creator is fetched. If the second get()
      // throws, the activity keeps the repository but gets no URL creator.
      injectLockRepository(activity, this.lockRepositoryProvider.get());
      injectBrandedUrlCreator(activity, this.brandedUrlCreatorProvider.get());
   }
}
