/*
 * Base fragment that times a fragment from view creation until onViewCreated and records a
 * fragment view in analytics. Both use the runtime subclass's simple class name as the label.
 * onCreateView starts a trace only when none is active, and onViewCreated stops and clears it.
 * Subclasses overriding onCreateView must call super, or no trace starts.
 */
package com.brabefen.luna.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabefen.luna.Injector;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.performance.TraceHelper;

public abstract class BaseFragment extends Fragment {
    public final String tag = getClass().getSimpleName();

    public TraceHelper performanceTrace;

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A trace left running by an earlier onCreateView is kept rather than restarted, so timing
        // begins at the first call.
        if (performanceTrace == null) {
            performanceTrace = Injector.getAppEntryPoint().performanceHelper().newTrace(tag);
            performanceTrace.start();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a fragment whose view is rebuilt is tracked each time.
        FireAnalytics.trackFragment(tag);

        // Stop the performance trace
        if (performanceTrace != null) {
            performanceTrace.stop();
            // Cleared so the trace is stopped only once and the next onCreateView starts a new
            // one.
            performanceTrace = null;
        }
    }
}
