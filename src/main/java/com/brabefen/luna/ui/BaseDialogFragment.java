/*
 * Base dialog fragment that times a dialog from dialog creation until its view is created, and
 * records a dialog view in analytics. Both use the runtime subclass's simple class name as the
 * label. onCreateDialog starts a trace only when none is active, and onViewCreated stops and
 * clears it.
 */
package com.brabefen.luna.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brabefen.luna.Injector;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.performance.TraceHelper;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Taken from the runtime class, so a subclass named ConfirmDialog is tracked and traced as
     * "ConfirmDialog".
     */
    public final String tag = getClass().getSimpleName();

    public TraceHelper performanceTrace;

    @CallSuper
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A trace still running from an earlier creation is kept, so a dialog rebuilt before its
        // view appears is timed from the first start.
        if (performanceTrace == null) {
            performanceTrace = Injector.getAppEntryPoint().performanceHelper().newTrace(tag);
            performanceTrace.start();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a recreated view is tracked again.
        FireAnalytics.trackDialog(tag);

        // Stop the performance trace
        if (performanceTrace != null) {
            performanceTrace.stop();
            // Cleared so the trace is stopped only once and the next onCreateDialog starts a fresh
            // one.
            performanceTrace = null;
        }
    }
}
