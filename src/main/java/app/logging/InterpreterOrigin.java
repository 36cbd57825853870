/*
 * Logback context-aware helper that reports its origin as the Interpreter class name plus the
 * locator's current line and column, so status messages point into the configuration being read.
 */
package app.logging;

import ch.qos.logback.core.Context;
import ch.qos.logback.core.joran.spi.Interpreter;
import ch.qos.logback.core.spi.ContextAwareImpl;

import org.xml.sax.Locator;

public class InterpreterOrigin extends ContextAwareImpl {

    public InterpreterOrigin(Context context, Interpreter obj) {
        super(context, obj);
    }

    @Override
    public Object getOrigin() {
        Interpreter interpreter = (Interpreter) super.getOrigin();
        Locator locator = interpreter.locator;
        if (locator != null) {
            return Interpreter.class.getName() + "@" + locator.getLineNumber() + ":" + locator.getColumnNumber();
        } else {
            return Interpreter.class.getName() + "@NA:NA";
        }
    }
}
