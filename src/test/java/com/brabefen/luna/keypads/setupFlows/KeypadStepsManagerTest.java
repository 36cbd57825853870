/*
 * Checks which step sits just before the last one in the keypad set-up built from a bare serial
 * number: an install-instructions step for "K4PD123456", an entry-code step for "K2MC123456".
 */
package com.brabefen.luna.keypads.setupFlows;

import static org.junit.Assert.assertEquals;

import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.ui.setup.setupLock.SetupStepContainerImpl;
import com.brabefen.luna.ui.setup.setupLock.SetupSteps;

import org.junit.Test;

import java.util.List;

/** The set-up's steps: a keypad that is not a Mercury is shown its install instructions before the end. */
public class KeypadStepsManagerTest {

    @Test
    public void installInstructionsComeBeforeTheEndButNotForAMercury() {
        assertEquals(KeypadSetupSteps.InstallInstructionsStep.class, secondLast("K4PD123456"));
        assertEquals(KeypadSetupSteps.EntryCodeSetupStep.class, secondLast("K2MC123456"));
    }

    private static Class<?> secondLast(String serialNumber) {
        KeypadSetupDataProvider provider = new KeypadSetupDataProvider(null, new CapabilitiesInput(null, null, serialNumber),
                null, null, null, null);
        // The cast throws a ClassCastException if startSetup returns another container type; only
        // this implementation exposes the step list here.
        List<SetupSteps> steps = ((SetupStepContainerImpl) KeypadStepsManager.INSTANCE.startSetup(provider)).getSetupStepList();
        // Index size - 2 is the second last step, so with five steps it reads index 3; fewer than
        // two steps throws IndexOutOfBoundsException.
        return steps.get(steps.size() - 2).getClass();
    }
}
