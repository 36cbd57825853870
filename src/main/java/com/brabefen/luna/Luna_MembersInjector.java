/*
 * Fills the eight injected fields of a Luna instance from Dagger Providers. create wraps the
 * providers in an injector. injectMembers calls get on each provider and passes the value to a
 * static per-field setter, and those setters can also be called on their own to set a single
 * field. Whether get returns a fresh or a shared object is decided by the binding behind each
 * provider, not here.
 */
package com.brabefen.luna;

import androidx.hilt.work.HiltWorkerFactory;

import com.brabefen.luna.brandproxy.GoogleServiceCheckDelegate;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.performance.PerformanceHelper;
import com.brabefen.luna.system.PrivacyConsentInitiatorDelegate;
import com.brabefen.luna.utils.RootedDeviceHelper;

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
public final class Luna_MembersInjector implements MembersInjector<Luna> {
  // Providers are held rather than resolved values, so nothing is created until injectMembers
  // calls get.
  public final Provider<HiltWorkerFactory> workerFactoryProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigProvider;

  public final Provider<GoogleServiceCheckDelegate> googleServiceCheckDelegateProvider;

  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public final Provider<PerformanceHelper> performanceHelperProvider;

  public final Provider<RootedDeviceHelper> rootedDeviceHelperProvider;

  public final Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider;

  public final Provider<PrivacyConsentInitiatorDelegate> privacyConsentInitiatorDelegateProvider;

  // Stores the providers exactly as given with no null checks. A null provider only fails later,
  // when injectMembers calls get on it.
  public Luna_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<GoogleServiceCheckDelegate> googleServiceCheckDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<PerformanceHelper> performanceHelperProvider,
      Provider<RootedDeviceHelper> rootedDeviceHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider,
      Provider<PrivacyConsentInitiatorDelegate> privacyConsentInitiatorDelegateProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.googleServiceCheckDelegateProvider = googleServiceCheckDelegateProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
    this.performanceHelperProvider = performanceHelperProvider;
    this.rootedDeviceHelperProvider = rootedDeviceHelperProvider;
    this.privacyPolicyConsentHelperProvider = privacyPolicyConsentHelperProvider;
    this.privacyConsentInitiatorDelegateProvider = privacyConsentInitiatorDelegateProvider;
  }

  // Static entry point; it is equivalent to calling the constructor, with the result typed as
  // MembersInjector<Luna>.
  public static MembersInjector<Luna> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<GoogleServiceCheckDelegate> googleServiceCheckDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider,
      Provider<PerformanceHelper> performanceHelperProvider,
      Provider<RootedDeviceHelper> rootedDeviceHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider,
      Provider<PrivacyConsentInitiatorDelegate> privacyConsentInitiatorDelegateProvider) {
    return new Luna_MembersInjector(workerFactoryProvider, remoteConfigProvider, googleServiceCheckDelegateProvider, crashlyticsHelperProvider, performanceHelperProvider, rootedDeviceHelperProvider, privacyPolicyConsentHelperProvider, privacyConsentInitiatorDelegateProvider);
  }

  // Fields are resolved and assigned one by one in this order, worker factory first and consent
  // initiator last. If one get throws, the fields assigned before it stay set and the later ones
  // are left untouched.
  @Override
  public void injectMembers(Luna instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectGoogleServiceCheckDelegate(instance, googleServiceCheckDelegateProvider.get());
    injectCrashlyticsHelper(instance, crashlyticsHelperProvider.get());
    injectPerformanceHelper(instance, performanceHelperProvider.get());
    injectRootedDeviceHelper(instance, rootedDeviceHelperProvider.get());
    injectPrivacyPolicyConsentHelper(instance, privacyPolicyConsentHelperProvider.get());
    injectPrivacyConsentInitiatorDelegate(instance, privacyConsentInitiatorDelegateProvider.get());
  }

  // The annotation records which Luna field this setter writes. Because the setter assigns the
  // field directly, that field must be accessible from this package, so it cannot be private.
  @InjectedFieldSignature("com.brabefen.luna.Luna.workerFactory")
  public static void injectWorkerFactory(Luna instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  // Same pattern as the setter above: a direct assignment with no null check, so a null
  // remote-config value is stored as given.
  @InjectedFieldSignature("com.brabefen.luna.Luna.remoteConfig")
  public static void injectRemoteConfig(Luna instance, RemoteConfigDelegate remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  // Direct assignment. Calling it again replaces the previous delegate, because nothing checks
  // whether the field is already set.
  @InjectedFieldSignature("com.brabefen.luna.Luna.googleServiceCheckDelegate")
  public static void injectGoogleServiceCheckDelegate(Luna instance,
      GoogleServiceCheckDelegate googleServiceCheckDelegate) {
    instance.googleServiceCheckDelegate = googleServiceCheckDelegate;
  }

  // Direct field write. Callers outside injectMembers can use it to place a substitute helper on
  // an instance.
  @InjectedFieldSignature("com.brabefen.luna.Luna.crashlyticsHelper")
  public static void injectCrashlyticsHelper(Luna instance,
      CrashlyticsHelper crashlyticsHelper) {
    instance.crashlyticsHelper = crashlyticsHelper;
  }

  // Direct field write, used by injectMembers after resolving performanceHelperProvider.
  @InjectedFieldSignature("com.brabefen.luna.Luna.performanceHelper")
  public static void injectPerformanceHelper(Luna instance, PerformanceHelper performanceHelper) {
    instance.performanceHelper = performanceHelper;
  }

  // Direct field write with no validation of the helper passed in.
  @InjectedFieldSignature("com.brabefen.luna.Luna.rootedDeviceHelper")
  public static void injectRootedDeviceHelper(Luna instance,
      RootedDeviceHelper rootedDeviceHelper) {
    instance.rootedDeviceHelper = rootedDeviceHelper;
  }

  // Direct field write. It runs after the rooted-device helper is set when called through
  // injectMembers.
  @InjectedFieldSignature("com.brabefen.luna.Luna.privacyPolicyConsentHelper")
  public static void injectPrivacyPolicyConsentHelper(Luna instance,
      PrivacyPolicyConsentHelper privacyPolicyConsentHelper) {
    instance.privacyPolicyConsentHelper = privacyPolicyConsentHelper;
  }

  // Last setter in the injectMembers sequence, so this field is set only if every earlier get
  // succeeded.
  @InjectedFieldSignature("com.brabefen.luna.Luna.privacyConsentInitiatorDelegate")
  public static void injectPrivacyConsentInitiatorDelegate(Luna instance,
      PrivacyConsentInitiatorDelegate privacyConsentInitiatorDelegate) {
    instance.privacyConsentInitiatorDelegate = privacyConsentInitiatorDelegate;
  }
}
