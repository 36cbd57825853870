// Stand-in for DBFlow's ModelNotifier: told of every model write so listeners can react.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public interface ModelNotifier {

    <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action);
}
