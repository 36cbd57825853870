/*
 * Sets PrimaryDatabaseSyncService's mPrimaryDatabaseSyncManager field from a provider. The field
 * is written by direct assignment, so it must be visible within this package, that is, not
 * private.
 */
package com.brabefen.luna.db.sync;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PrimaryDatabaseSyncService_MembersInjector implements MembersInjector<PrimaryDatabaseSyncService> {
  public final Provider<PrimaryDatabaseSyncManager> managerProvider;

  public PrimaryDatabaseSyncService_MembersInjector(
      Provider<PrimaryDatabaseSyncManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<PrimaryDatabaseSyncService> create(
      Provider<PrimaryDatabaseSyncManager> managerProvider) {
    return new PrimaryDatabaseSyncService_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(PrimaryDatabaseSyncService instance) {
    // A fresh value is taken from the provider on each injectMembers call; the static helper can
    // also be called directly with a manager already in hand.
    injectMPrimaryDatabaseSyncManager(instance, managerProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.db.sync.PrimaryDatabaseSyncService.mPrimaryDatabaseSyncManager")
  public static void injectMPrimaryDatabaseSyncManager(
      PrimaryDatabaseSyncService instance, PrimaryDatabaseSyncManager mPrimaryDatabaseSyncManager) {
    instance.mPrimaryDatabaseSyncManager = mPrimaryDatabaseSyncManager;
  }
}
