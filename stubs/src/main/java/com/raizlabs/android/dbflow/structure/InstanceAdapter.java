// Stand-in for DBFlow's InstanceAdapter: a retrieval adapter that can make new model instances.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class InstanceAdapter<T> extends RetrievalAdapter<T> {

    public InstanceAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public abstract T newInstance();
}
