/*
 * Dagger MembersInjector that fills TitanWiFiSetupActivity's lockRepository, bridgeRepository and
 * brandedUrlCreator fields. It holds one Provider per field. injectMembers asks each provider for
 * a value in a fixed order and assigns it through the static inject helpers. Those helpers can
 * also be called alone to set a single field.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TitanWiFiSetupActivity_MembersInjector implements MembersInjector<TitanWiFiSetupActivity> {
  /**
   * Providers are stored instead of values, so each injectMembers call gets what the provider
   * yields at that moment, new or shared according to its binding.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public TitanWiFiSetupActivity_MembersInjector(Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<TitanWiFiSetupActivity> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new TitanWiFiSetupActivity_MembersInjector(lockRepositoryProvider, bridgeRepositoryProvider, brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(TitanWiFiSetupActivity instance) {
    // Values are fetched at injection time, in this order; if a provider throws, the fields after
    // it stay unset.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectBridgeRepository(instance, bridgeRepositoryProvider.get());
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  /**
   * The annotation names the target field; direct assignment requires the field to be non-private.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity.lockRepository")
  public static void injectLockRepository(TitanWiFiSetupActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity.bridgeRepository")
  public static void injectBridgeRepository(TitanWiFiSetupActivity instance,
      BridgeRepository bridgeRepository) {
    instance.bridgeRepository = bridgeRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(TitanWiFiSetupActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}
