/*
 * Fills the five injected fields of SettingsTabFragment from Dagger providers. The providers are
 * given once, through the constructor or the static create method, and kept in final fields.
 * injectMembers then asks each provider for a value and writes it into the fragment through the
 * matching static setter, in declaration order. Each static setter can also be called on its own
 * to set a single field.
 */
package com.brabefen.luna.ui.main.house;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionsDataStoreManager;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SettingsTabFragment_MembersInjector implements MembersInjector<SettingsTabFragment> {
  /**
   * Each provider is queried on every injectMembers call, so whether fragments share an instance
   * depends on how the binding is scoped, not on this class.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> hubRepositoryProvider;

  /**
   * Feeds the fragment's waRepository field, although the names differ.
   */
  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<SubscriptionsDataStoreManager> subscriptionsDataStoreManagerProvider;

  public SettingsTabFragment_MembersInjector(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<SubscriptionsDataStoreManager> subscriptionsDataStoreManagerProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.hubRepositoryProvider = hubRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.subscriptionsDataStoreManagerProvider = subscriptionsDataStoreManagerProvider;
  }

  /**
   * Gives the same result as the constructor, letting callers build the injector through a static
   * method.
   */
  public static MembersInjector<SettingsTabFragment> create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<SubscriptionsDataStoreManager> subscriptionsDataStoreManagerProvider) {
    return new SettingsTabFragment_MembersInjector(deviceResourceRepositoryProvider, keypadCapabilitiesRepositoryProvider, hubRepositoryProvider, windowActuatorSystemRepositoryProvider, subscriptionsDataStoreManagerProvider);
  }

  @Override
  public void injectMembers(SettingsTabFragment instance) {
    // Values are fetched one at a time, just before each assignment; a provider that throws leaves
    // the fields after it unset.
    injectDeviceResourceRepository(instance, deviceResourceRepositoryProvider.get());
    injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectHubRepository(instance, hubRepositoryProvider.get());
    injectWaRepository(instance, windowActuatorSystemRepositoryProvider.get());
    injectSubscriptionsDataStoreManager(instance, subscriptionsDataStoreManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field this method writes, linking each setter to
   * its target.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.SettingsTabFragment.deviceResourceRepository")
  public static void injectDeviceResourceRepository(SettingsTabFragment instance,
      DeviceResourceRepository deviceResourceRepository) {
    instance.deviceResourceRepository = deviceResourceRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.SettingsTabFragment.keypadCapabilitiesRepository")
  public static void injectKeypadCapabilitiesRepository(SettingsTabFragment instance,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository) {
    instance.keypadCapabilitiesRepository = keypadCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.SettingsTabFragment.hubRepository")
  public static void injectHubRepository(SettingsTabFragment instance,
      WindowActuatorHubRepository hubRepository) {
    instance.hubRepository = hubRepository;
  }

  /**
   * Receives the value from windowActuatorSystemRepositoryProvider, as wired in injectMembers.
   */
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.SettingsTabFragment.waRepository")
  public static void injectWaRepository(SettingsTabFragment instance,
      WindowActuatorSystemRepository waRepository) {
    instance.waRepository = waRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.SettingsTabFragment.subscriptionsDataStoreManager")
  public static void injectSubscriptionsDataStoreManager(SettingsTabFragment instance,
      SubscriptionsDataStoreManager subscriptionsDataStoreManager) {
    instance.subscriptionsDataStoreManager = subscriptionsDataStoreManager;
  }
}
