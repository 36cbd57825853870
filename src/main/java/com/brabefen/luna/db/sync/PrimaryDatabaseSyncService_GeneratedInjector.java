/*
 * Hilt entry point in the service component; Hilt_PrimaryDatabaseSyncService casts its component
 * to this interface and calls its one method to fill the service's fields.
 */
package com.brabefen.luna.db.sync;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PrimaryDatabaseSyncService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface PrimaryDatabaseSyncService_GeneratedInjector {
  void injectPrimaryDatabaseSyncService(PrimaryDatabaseSyncService primaryDatabaseSyncService);
}
