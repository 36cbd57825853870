/*
 * Sets the two @Inject fields of KeypadFirmwareUpdateActivity from Dagger providers. The
 * constructor or create stores the providers, and injectMembers calls get() on each one and passes
 * the result to a static method that assigns the matching field directly. Those fields must
 * therefore stay non-private and keep the names recorded in @InjectedFieldSignature.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.repository.KeypadOTACheckRepository;
import com.brabefen.luna.repository.KeypadRepository;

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
public final class KeypadFirmwareUpdateActivity_MembersInjector implements MembersInjector<KeypadFirmwareUpdateActivity> {
  // Queried on every injectMembers call; whether get() returns a shared or a new instance depends
  // on the binding's scope.
  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider;

  public KeypadFirmwareUpdateActivity_MembersInjector(
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider) {
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.keypadOTACheckRepositoryProvider = keypadOTACheckRepositoryProvider;
  }

  // Static factory equivalent to the constructor, with the same parameter order.
  public static MembersInjector<KeypadFirmwareUpdateActivity> create(
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider) {
    return new KeypadFirmwareUpdateActivity_MembersInjector(keypadRepositoryProvider, keypadOTACheckRepositoryProvider);
  }

  @Override
  public void injectMembers(KeypadFirmwareUpdateActivity instance) {
    // The repository is set first and the OTA check repository second; each get() happens at
    // injection time, not when this object is built.
    injectKeypadRepository(instance, keypadRepositoryProvider.get());
    injectKeypadOTACheckRepository(instance, keypadOTACheckRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.KeypadFirmwareUpdateActivity.keypadRepository")
  public static void injectKeypadRepository(KeypadFirmwareUpdateActivity instance,
      KeypadRepository keypadRepository) {
    instance.keypadRepository = keypadRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.KeypadFirmwareUpdateActivity.keypadOTACheckRepository")
  public static void injectKeypadOTACheckRepository(KeypadFirmwareUpdateActivity instance,
      KeypadOTACheckRepository keypadOTACheckRepository) {
    instance.keypadOTACheckRepository = keypadOTACheckRepository;
  }
}
