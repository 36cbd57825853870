// Stand-in for Firebase Performance's Trace: a named span with counters and text attributes,
// measured with the monotonic clock and kept locally.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import com.google.firebase.perf.FirebasePerformance;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Trace {
    private final String name;
    private final FirebasePerformance owner;
    private final Map<String, AtomicLong> metrics = new ConcurrentHashMap<>();
    private final Map<String, String> attributes = new ConcurrentHashMap<>();
    private long startNanos = -1;
    private long stopNanos = -1;

    public Trace(String name, FirebasePerformance owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    /** Starts timing; a second start, or a start after stop, is ignored. */
    public synchronized void start() {
        if (startNanos < 0) {
            startNanos = SystemClock.elapsedRealtimeNanos();
        }
    }

    /** Stops timing; ignored unless the trace is running. */
    public synchronized void stop() {
        if (startNanos < 0 || stopNanos >= 0) {
            return;
        }
        stopNanos = SystemClock.elapsedRealtimeNanos();
        if (owner != null) {
            owner.onTraceStopped(this);
        }
    }

    public synchronized boolean isRunning() {
        return startNanos >= 0 && stopNanos < 0;
    }

    /** Elapsed time in microseconds: up to now while running, 0 before start. */
    public synchronized long getDurationMicros() {
        if (startNanos < 0) {
            return 0;
        }
        long end = stopNanos >= 0 ? stopNanos : SystemClock.elapsedRealtimeNanos();
        return (end - startNanos) / 1000;
    }

    public void incrementMetric(String metricName, long incrementBy) {
        if (metricName != null) {
            metrics.computeIfAbsent(metricName, k -> new AtomicLong()).addAndGet(incrementBy);
        }
    }

    public void putMetric(String metricName, long value) {
        if (metricName != null) {
            metrics.computeIfAbsent(metricName, k -> new AtomicLong()).set(value);
        }
    }

    /** The metric's value, or 0 if it was never set. */
    public long getLongMetric(String metricName) {
        AtomicLong value = metricName != null ? metrics.get(metricName) : null;
        return value != null ? value.get() : 0L;
    }

    public void putAttribute(String attribute, String value) {
        if (attribute != null && value != null) {
            attributes.put(attribute, value);
        }
    }

    public String getAttribute(String attribute) {
        return attribute != null ? attributes.get(attribute) : null;
    }

    public void removeAttribute(String attribute) {
        if (attribute != null) {
            attributes.remove(attribute);
        }
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
