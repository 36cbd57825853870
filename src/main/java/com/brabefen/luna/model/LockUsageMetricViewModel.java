/*
 * Holds one LockUsageMetrics built from a Lock in LiveData so observers receive it.
 */
package com.brabefen.luna.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brabefen.luna.system.lock.LockUsageMetrics;

public class LockUsageMetricViewModel extends ViewModel {

    private final MutableLiveData<LockUsageMetrics> usageMetricsLiveData = new MutableLiveData<>();

    public LockUsageMetricViewModel() {
    }

    public MutableLiveData<LockUsageMetrics> getUsageMetricsLiveData() {
        return usageMetricsLiveData;
    }

    /**
     * With a null lock, the value is reset to null, so observers never keep the metrics of a
     * previous lock; setValue has to be called on the main thread.
     */
    public void init(Lock lock) {
        if (lock != null) {
            usageMetricsLiveData.setValue(new LockUsageMetrics(lock));
        }
        else {
            usageMetricsLiveData.setValue(null);
        }
    }
}
