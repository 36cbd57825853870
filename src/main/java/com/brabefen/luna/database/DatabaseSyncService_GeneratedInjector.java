/*
 * Entry point installed in Hilt's service component; the component calls it to field-inject the
 * dependencies of an existing DatabaseSyncService.
 */
package com.brabefen.luna.database;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DatabaseSyncService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface DatabaseSyncService_GeneratedInjector {
  void injectDatabaseSyncService(DatabaseSyncService databaseSyncService);
}
