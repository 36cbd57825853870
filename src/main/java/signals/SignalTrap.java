/*
 * Signal handler whose handle method ignores every signal it receives.
 */
package signals;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {
    @Override
    public void handle(Signal signal) {}
}
