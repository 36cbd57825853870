/*
 * Creates a PrivacyPolicyConsentHelper from two injected dependencies, a DataStore of Preferences
 * and a CoroutineScope. get fetches both from their providers and hands them to newInstance in
 * constructor order. create and the constructor only keep the providers.
 */
package com.brabefen.luna.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Both Named and ApplicationScope qualifiers are recorded, because the store and the scope each
 * come from a qualified binding rather than a bare type.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "com.brabefen.luna.dagger.ApplicationScope"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrivacyPolicyConsentHelper_Factory implements Factory<PrivacyPolicyConsentHelper> {
  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public PrivacyPolicyConsentHelper_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PrivacyPolicyConsentHelper get() {
    // The store provider is called before the scope provider, and each call yields a new helper.
    return newInstance(dataStoreProvider.get(), coroutineScopeProvider.get());
  }

  public static PrivacyPolicyConsentHelper_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new PrivacyPolicyConsentHelper_Factory(dataStoreProvider, coroutineScopeProvider);
  }

  public static PrivacyPolicyConsentHelper newInstance(DataStore<Preferences> dataStore,
      CoroutineScope coroutineScope) {
    return new PrivacyPolicyConsentHelper(dataStore, coroutineScope);
  }
}
