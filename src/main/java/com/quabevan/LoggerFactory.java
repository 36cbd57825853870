/*
 * Hands out a fresh Logger on every call and ignores the class argument.
 */
package com.quabevan;

public class LoggerFactory {
    public static Logger getLogger(Class<?> cls) {
        return new Logger();
    }
}
