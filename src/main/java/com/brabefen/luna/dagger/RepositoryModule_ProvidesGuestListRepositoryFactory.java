/*
 * Supplies GuestListRepository instances built from a HouseRepo alone. Each get() call resolves
 * the HouseRepo provider and passes the result to RepositoryModule.providesGuestListRepository,
 * rejecting null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository;
import com.quabevan.data.HouseRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped: no scope name is recorded, and get() caches nothing.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesGuestListRepositoryFactory implements Factory<GuestListRepository> {
  /**
   * Queried on every get(), so each repository receives whatever HouseRepo the provider returns at
   * that time.
   */
  public final Provider<HouseRepo> houseRepoProvider;

  public RepositoryModule_ProvidesGuestListRepositoryFactory(
      Provider<HouseRepo> houseRepoProvider) {
    this.houseRepoProvider = houseRepoProvider;
  }

  @Override
  public GuestListRepository get() {
    return providesGuestListRepository(houseRepoProvider.get());
  }

  public static RepositoryModule_ProvidesGuestListRepositoryFactory create(
      Provider<HouseRepo> houseRepoProvider) {
    return new RepositoryModule_ProvidesGuestListRepositoryFactory(houseRepoProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static GuestListRepository providesGuestListRepository(HouseRepo houseRepo) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesGuestListRepository(houseRepo));
  }
}
