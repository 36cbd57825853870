/*
 * Fills the eight @Inject fields of LockSettingsActivity from Dagger providers. The constructor
 * and the static create factory keep one provider per field; injectMembers resolves each with
 * get() in a fixed order and passes the value to a static setter that writes the field directly.
 * Each setter carries an @InjectedFieldSignature naming the exact field it targets, so the
 * activity's fields must keep those names and stay non-private. The setters can also be called one
 * at a time to set a single field.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.LockUserSettingsRepository;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LockSettingsActivity_MembersInjector implements MembersInjector<LockSettingsActivity> {
  // Each provider is stored unresolved; nothing is fetched until injectMembers runs.
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  // The lock and bridge capability repositories come from the capabilities subpackage and the
  // keypad one from the main repository package; all three are injected independently.
  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  // Its type is imported from the windowactuators package rather than the shared repository
  // package.
  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  // Imported from the scheduledLockUnLock data package under settings.
  public final Provider<ScheduledActionRepository> scheduledActionRepositoryProvider;

  public final Provider<LockUserSettingsRepository> lockUserSettingsRepositoryProvider;

  // All eight providers have distinct types, so a mismatched argument order between create and
  // this constructor fails to compile instead of silently swapping fields.
  public LockSettingsActivity_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider,
      Provider<LockUserSettingsRepository> lockUserSettingsRepositoryProvider) {
    // A plain assignment with no null check; a null provider fails only later, when injectMembers
    // calls get() on it.
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.bridgeCapabilitiesRepositoryProvider = bridgeCapabilitiesRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.scheduledActionRepositoryProvider = scheduledActionRepositoryProvider;
    this.lockUserSettingsRepositoryProvider = lockUserSettingsRepositoryProvider;
  }

  // Static factory that forwards to the constructor.
  public static MembersInjector<LockSettingsActivity> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<BridgeCapabilitiesRepository> bridgeCapabilitiesRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider,
      Provider<LockUserSettingsRepository> lockUserSettingsRepositoryProvider) {
    return new LockSettingsActivity_MembersInjector(brandedUrlCreatorProvider, lockRepositoryProvider, lockCapabilitiesRepositoryProvider, bridgeCapabilitiesRepositoryProvider, keypadCapabilitiesRepositoryProvider, windowActuatorSystemRepositoryProvider, scheduledActionRepositoryProvider, lockUserSettingsRepositoryProvider);
  }

  @Override
  public void injectMembers(LockSettingsActivity instance) {
    // Fields are set one at a time in this order; if a get() throws, the fields already set keep
    // their values and the later ones stay unset.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    // Bridge capabilities are resolved after lock capabilities and before keypad capabilities;
    // nothing here depends on that order.
    injectBridgeCapabilitiesRepository(instance, bridgeCapabilitiesRepositoryProvider.get());
    injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectWindowActuatorSystemRepository(instance, windowActuatorSystemRepositoryProvider.get());
    injectScheduledActionRepository(instance, scheduledActionRepositoryProvider.get());
    injectLockUserSettingsRepository(instance, lockUserSettingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.brandedUrlCreator")
  public static void injectBrandedUrlCreator(LockSettingsActivity instance,
      BrandedUrlCreator brandedUrlCreator) {
    // Overwrites the field unconditionally, including any value set earlier.
    instance.brandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.lockRepository")
  public static void injectLockRepository(LockSettingsActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(LockSettingsActivity instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    // Each setter touches exactly one field, the one named in its @InjectedFieldSignature string.
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.bridgeCapabilitiesRepository")
  public static void injectBridgeCapabilitiesRepository(LockSettingsActivity instance,
      BridgeCapabilitiesRepository bridgeCapabilitiesRepository) {
    instance.bridgeCapabilitiesRepository = bridgeCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.keypadCapabilitiesRepository")
  public static void injectKeypadCapabilitiesRepository(LockSettingsActivity instance,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository) {
    instance.keypadCapabilitiesRepository = keypadCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.windowActuatorSystemRepository")
  public static void injectWindowActuatorSystemRepository(LockSettingsActivity instance,
      WindowActuatorSystemRepository windowActuatorSystemRepository) {
    instance.windowActuatorSystemRepository = windowActuatorSystemRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.scheduledActionRepository")
  public static void injectScheduledActionRepository(LockSettingsActivity instance,
      ScheduledActionRepository scheduledActionRepository) {
    // Called by injectMembers, but usable on its own to replace a single dependency.
    instance.scheduledActionRepository = scheduledActionRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.LockSettingsActivity.lockUserSettingsRepository")
  public static void injectLockUserSettingsRepository(LockSettingsActivity instance,
      LockUserSettingsRepository lockUserSettingsRepository) {
    // Last in the injection order, so it is set only after the seven earlier get() calls succeed.
    instance.lockUserSettingsRepository = lockUserSettingsRepository;
  }
}
