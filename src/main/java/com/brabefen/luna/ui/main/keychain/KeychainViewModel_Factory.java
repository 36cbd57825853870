/*
 * Builds KeychainViewModel for Dagger. The view model has a no-argument constructor and receives
 * its four dependencies by field injection. get() creates the object with newInstance() and then
 * sets the house, partners, upgrade-info and debug-mode fields through
 * KeychainViewModel_MembersInjector, so the instance it returns is fully wired. create() only
 * stores the four Providers, and none of them is asked for a value until get() runs.
 */
package com.brabefen.luna.ui.main.keychain;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;
import com.brabefen.luna.ui.setup.PartnersRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class KeychainViewModel_Factory implements Factory<KeychainViewModel> {
  // Each provider is queried on every get(), so each new view model receives whatever instance
  // that binding's scope supplies.
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<PartnersRepository> partnersRepositoryProvider;

  public final Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider;

  public final Provider<DebugModeManager> debugModeManagerProvider;

  public KeychainViewModel_Factory(Provider<HouseRepository> houseRepositoryProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
    this.upgradeInfoRepositoryProvider = upgradeInfoRepositoryProvider;
    this.debugModeManagerProvider = debugModeManagerProvider;
  }

  @Override
  public KeychainViewModel get() {
    // Construction comes first and injection second, so code inside the constructor would still
    // see all four fields as null.
    KeychainViewModel instance = newInstance();
    KeychainViewModel_MembersInjector.injectHouseRepository(instance, houseRepositoryProvider.get());
    KeychainViewModel_MembersInjector.injectPartnersRepository(instance, partnersRepositoryProvider.get());
    KeychainViewModel_MembersInjector.injectUpgradeInfoRepository(instance, upgradeInfoRepositoryProvider.get());
    KeychainViewModel_MembersInjector.injectDebugModeManager(instance, debugModeManagerProvider.get());
    return instance;
  }

  public static KeychainViewModel_Factory create(Provider<HouseRepository> houseRepositoryProvider,
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<UpgradeInfoRepository> upgradeInfoRepositoryProvider,
      Provider<DebugModeManager> debugModeManagerProvider) {
    return new KeychainViewModel_Factory(houseRepositoryProvider, partnersRepositoryProvider, upgradeInfoRepositoryProvider, debugModeManagerProvider);
  }

  // Returns a bare instance with no fields set; a caller using it directly must inject the four
  // fields itself.
  public static KeychainViewModel newInstance() {
    return new KeychainViewModel();
  }
}
