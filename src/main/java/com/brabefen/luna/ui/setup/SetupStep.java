/*
 * Holds a step counter that starts at one, in an AtomicInteger so each increment, decrement or
 * reset applies atomically; no bounds are enforced.
 */
package com.brabefen.luna.ui.setup;

import java.util.concurrent.atomic.AtomicInteger;

public class SetupStep {

    public AtomicInteger step = new AtomicInteger(1);

    public void decrementStep() {
        step.decrementAndGet();
    }

    public int getStep() {
        return step.get();
    }

    public void incrementStep() {
        step.incrementAndGet();
    }

    public void setStepToOne() {
        step.set(1);
    }
}
