/*
 * Fills the two @Inject fields of AutoUnlockWizardActivity, lockRepository and wizardDelegate,
 * from providers. injectMembers takes one value from each provider per call and passes it to a
 * static setter that assigns the field directly. Each setter can also be called on its own, for
 * example to supply a different value. The field receiving the delegate is named wizardDelegate,
 * not after the provider.
 */
package com.brabefen.luna.autounlock.ui;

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
public final class AutoUnlockWizardActivity_MembersInjector implements MembersInjector<AutoUnlockWizardActivity> {
  // Each provider is asked for a value on every injectMembers call, not once at construction.
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<AutoUnlockWizardDelegate> autoUnlockWizardDelegateProvider;

  public AutoUnlockWizardActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AutoUnlockWizardDelegate> autoUnlockWizardDelegateProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.autoUnlockWizardDelegateProvider = autoUnlockWizardDelegateProvider;
  }

  // A static factory that does the same as the constructor.
  public static MembersInjector<AutoUnlockWizardActivity> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AutoUnlockWizardDelegate> autoUnlockWizardDelegateProvider) {
    return new AutoUnlockWizardActivity_MembersInjector(lockRepositoryProvider, autoUnlockWizardDelegateProvider);
  }

  @Override
  public void injectMembers(AutoUnlockWizardActivity instance) {
    injectLockRepository(instance, lockRepositoryProvider.get());
    // The delegate comes from its own provider, separate from the repository, and goes into the
    // wizardDelegate field.
    injectWizardDelegate(instance, autoUnlockWizardDelegateProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AutoUnlockWizardActivity.lockRepository")
  public static void injectLockRepository(AutoUnlockWizardActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  // The annotation names the target field; the setter writes the activity's wizardDelegate field
  // directly.
  @InjectedFieldSignature("com.brabefen.luna.autounlock.ui.AutoUnlockWizardActivity.wizardDelegate")
  public static void injectWizardDelegate(AutoUnlockWizardActivity instance,
      AutoUnlockWizardDelegate autoUnlockWizardDelegate) {
    instance.wizardDelegate = autoUnlockWizardDelegate;
  }
}
