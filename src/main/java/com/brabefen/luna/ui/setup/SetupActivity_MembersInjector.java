/*
 * Sets SetupActivity's four injected fields: doorbell repository, lock repository, setup step and
 * partners repository. Each comes from its own provider, and every provider is called once per
 * injectMembers call. Each field has a static setter tagged with the field it writes, and create
 * only stores the providers, so nothing is fetched until injection.
 */
package com.brabefen.luna.ui.setup;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetupActivity_MembersInjector implements MembersInjector<SetupActivity> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<SetupStep> setupStepProvider;

  public final Provider<PartnersRepository> partnersRepositoryProvider;

  // The providers are kept exactly as given, in the same parameter order as create.
  public SetupActivity_MembersInjector(Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<SetupStep> setupStepProvider,
      Provider<PartnersRepository> partnersRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.setupStepProvider = setupStepProvider;
    this.partnersRepositoryProvider = partnersRepositoryProvider;
  }

  public static MembersInjector<SetupActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<SetupStep> setupStepProvider,
      Provider<PartnersRepository> partnersRepositoryProvider) {
    return new SetupActivity_MembersInjector(doorbellRepositoryProvider, lockRepositoryProvider, setupStepProvider, partnersRepositoryProvider);
  }

  @Override
  public void injectMembers(SetupActivity instance) {
    // Each setter writes exactly one field, so no field depends on another being set first.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectSetupStep(instance, setupStepProvider.get());
    injectPartnersRepository(instance, partnersRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.SetupActivity.doorbellRepository")
  public static void injectDoorbellRepository(SetupActivity instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.SetupActivity.lockRepository")
  public static void injectLockRepository(SetupActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  // onCreate calls setStepToOne on this field right after super.onCreate, so it must be set by
  // then.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.SetupActivity.setupStep")
  public static void injectSetupStep(SetupActivity instance, SetupStep setupStep) {
    instance.setupStep = setupStep;
  }

  // Read by airbnbSetupMaybe when the partner flow runs.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.SetupActivity.partnersRepository")
  public static void injectPartnersRepository(SetupActivity instance,
      PartnersRepository partnersRepository) {
    instance.partnersRepository = partnersRepository;
  }
}
