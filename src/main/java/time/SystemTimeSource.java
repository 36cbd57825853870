/*
 * Supplies the current wall-clock time in milliseconds from the system clock.
 */
package time;

public final class SystemTimeSource implements TimeSource {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
