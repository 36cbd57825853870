/*
 * Fills the four repository and manager fields of a KeychainViewModel from providers passed to the
 * constructor. injectMembers takes one value from each provider and hands it to a static setter
 * for that field. Each static setter can also be called on its own to set a single field. The
 * providers are kept, not their values, so every injectMembers call asks them again and may get
 * new objects when a provider is unscoped.
 */
package com.brabefen.luna.ui.main.keychain;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;
import com.brabefen.luna.ui.setup.PartnersRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class KeychainViewModel_MembersInjector implements MembersInjector<KeychainViewModel> {
  /**
   * Held as providers so that values are fetched at injection time, not when the injector is
   * built.
   */
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<PartnersRepository> partnersRepositoryProvider;

  public final Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  public KeychainViewModel_MembersInjector(Provider<HouseRepository> houseRepositoryProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
    this.upgradeInfoRepositoryProvider = upgradeInfoRepositoryProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  /**
   * Same as calling the constructor with the same four providers, but typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<KeychainViewModel> create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new KeychainViewModel_MembersInjector(houseRepositoryProvider, partnersRepositoryProvider,
        upgradeInfoRepositoryProvider, debugModeManagerProvider);
  }

  @Override
  public void injectMembers(KeychainViewModel instance) {
    // Fields are set in this order: house, partners, upgrade info, debug mode. Each provider's get
    // runs just before its field is assigned, so a provider that throws leaves the later fields
    // unset.
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectPartnersRepository(instance, partnersRepositoryProvider.get());
    injectUpgradeInfoRepository(instance, upgradeInfoRepositoryProvider.get());
    injectDebugModeManager(instance, debugModeManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be reachable from this package; the annotation
   * names the field this setter fills.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainViewModel.houseRepository")
  public static void injectHouseRepository(KeychainViewModel instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainViewModel.partnersRepository")
  public static void injectPartnersRepository(KeychainViewModel instance,
      PartnersRepository partnersRepository) {
    instance.partnersRepository = partnersRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainViewModel.upgradeInfoRepository")
  public static void injectUpgradeInfoRepository(KeychainViewModel instance,
      UpgradeInfoRepository upgradeInfoRepository) {
    instance.upgradeInfoRepository = upgradeInfoRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.keychain.KeychainViewModel.debugModeManager")
  public static void injectDebugModeManager(KeychainViewModel instance,
      DebugModeManager debugModeManager) {
    instance.debugModeManager = debugModeManager;
  }
}
