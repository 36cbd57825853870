/*
 * Fills the seven dependency fields of a LockFragment from Dagger providers. The constructor, or
 * the static create method, stores one provider per field without resolving any of them.
 * injectMembers then calls get on each provider in a fixed order and passes each result to a
 * static setter that writes one field of the fragment. The setters assign the fields directly, so
 * every target field in LockFragment must be reachable from this package and keep the name given
 * in its annotation.
 */
package com.brabefen.luna.ui.main.house.lock;

import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.promt.UserPromptManager;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.videostreaming.VideoStreamingHelper;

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
public final class LockFragment_MembersInjector implements MembersInjector<LockFragment> {
  // A provider is kept for each field instead of a value, so every injectMembers call runs a fresh
  // get. Whether that returns a new object or a shared one depends on how the binding is scoped.
  public final Provider<UserPromptManager> userPromptManagerProvider;

  public final Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<VideoStreamingHelper> videoStreamingHelperProvider;

  public final Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider;

  // Only stores the providers. Nothing is resolved until injectMembers runs.
  public LockFragment_MembersInjector(Provider<UserPromptManager> userPromptManagerProvider,
      Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<VideoStreamingHelper> videoStreamingHelperProvider,
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    this.userPromptManagerProvider = userPromptManagerProvider;
    this.otaUpgradeDataStoreManagerProvider = otaUpgradeDataStoreManagerProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.videoStreamingHelperProvider = videoStreamingHelperProvider;
    this.logCountDownTimeManagerProvider = logCountDownTimeManagerProvider;
  }

  // Static route to the constructor with no extra logic, so both ways of building an injector
  // behave the same.
  public static MembersInjector<LockFragment> create(
      Provider<UserPromptManager> userPromptManagerProvider,
      Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<VideoStreamingHelper> videoStreamingHelperProvider,
      Provider<LogCountDownTimeManager> logCountDownTimeManagerProvider) {
    return new LockFragment_MembersInjector(userPromptManagerProvider,
        otaUpgradeDataStoreManagerProvider, brandedUrlCreatorProvider, houseRepositoryProvider,
        lockCapabilitiesRepositoryProvider, videoStreamingHelperProvider, logCountDownTimeManagerProvider);
  }

  // Resolves and assigns one field at a time, in the order written here. If a provider's get
  // throws, the fields already assigned keep their values and the later fields stay unset. Calling
  // this again overwrites every field with the results of new get calls.
  @Override
  public void injectMembers(LockFragment instance) {
    injectUserPromptManager(instance, userPromptManagerProvider.get());
    injectOtaUpgradeDataStoreManager(instance, otaUpgradeDataStoreManagerProvider.get());
    injectMBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectMLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    injectVideoStreamingHelper(instance, videoStreamingHelperProvider.get());
    injectLogCountDownTimeManager(instance, logCountDownTimeManagerProvider.get());
  }

  // The annotation string names the exact field this setter writes. Renaming or making the field
  // private in LockFragment breaks the direct assignment below.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.userPromptManager")
  public static void injectUserPromptManager(LockFragment instance,
      UserPromptManager userPromptManager) {
    instance.userPromptManager = userPromptManager;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.otaUpgradeDataStoreManager")
  public static void injectOtaUpgradeDataStoreManager(LockFragment instance,
      OTAUpgradeDataStoreManager otaUpgradeDataStoreManager) {
    instance.otaUpgradeDataStoreManager = otaUpgradeDataStoreManager;
  }

  // The method name keeps the field's m prefix, so renaming the field also means renaming this
  // setter and the call in injectMembers.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.mBrandedUrlCreator")
  public static void injectMBrandedUrlCreator(LockFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    instance.mBrandedUrlCreator = brandedUrlCreator;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.houseRepository")
  public static void injectHouseRepository(LockFragment instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.mLockCapabilitiesRepository")
  public static void injectMLockCapabilitiesRepository(LockFragment instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.mLockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.videoStreamingHelper")
  public static void injectVideoStreamingHelper(LockFragment instance,
      VideoStreamingHelper videoStreamingHelper) {
    instance.videoStreamingHelper = videoStreamingHelper;
  }

  // This field is set last in injectMembers. UnlatchCountDownTimer.onFinish reads it to remove the
  // stored countdown entry, so injection must finish before any unlatch timer ends.
  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.lock.LockFragment.logCountDownTimeManager")
  public static void injectLogCountDownTimeManager(LockFragment instance,
      LogCountDownTimeManager logCountDownTimeManager) {
    instance.logCountDownTimeManager = logCountDownTimeManager;
  }
}
