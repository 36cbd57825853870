// Stand-in for Firebase Performance Monitoring that sends nothing: traces run and keep their
// metrics and attributes locally; the most recent stopped traces stay readable for inspection.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class FirebasePerformance {
    private static final int MAX_KEPT_TRACES = 100;
    private static volatile FirebasePerformance instance;

    private final Deque<Trace> stoppedTraces = new ArrayDeque<>();
    private volatile boolean collectionEnabled = true;

    FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        FirebasePerformance current = instance;
        if (current == null) {
            synchronized (FirebasePerformance.class) {
                current = instance;
                if (current == null) {
                    current = new FirebasePerformance();
                    instance = current;
                }
            }
        }
        return current;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName, this);
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Called by a trace when it stops; keeps the latest ones while collection is enabled. */
    public void onTraceStopped(Trace trace) {
        if (!collectionEnabled) {
            return;
        }
        synchronized (stoppedTraces) {
            stoppedTraces.addLast(trace);
            while (stoppedTraces.size() > MAX_KEPT_TRACES) {
                stoppedTraces.removeFirst();
            }
        }
    }

    /** The most recently stopped traces, oldest first. */
    public List<Trace> getStoppedTraces() {
        synchronized (stoppedTraces) {
            return new ArrayList<>(stoppedTraces);
        }
    }
}
