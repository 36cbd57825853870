/*
 * Logback appender that formats each event with its encoder's layout and passes the text to a
 * CrashlyticsHelper. setEncoder must be called before start. Without an encoder layout the
 * appender stays stopped, and append drops every event.
 */
package com.brabefen.luna.utils.logging;

import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.brabefen.luna.crashlytics.CrashlyticsHelper;

public class CrashlyticsAppender extends AppenderBase<ILoggingEvent> {

    public final CrashlyticsHelper helper;
    public PatternLayoutEncoder encoder;

    public CrashlyticsAppender(CrashlyticsHelper helper) {
        this.helper = helper;
    }

    public void setEncoder(PatternLayoutEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void start() {
        if (encoder != null && encoder.getLayout() != null) {
            super.start();
        } else {
            // The error goes to Logback's status system, and the appender remains stopped.
            addError("No layout set for the appender named [" + name + "].");
        }
    }

    @Override
    public void append(ILoggingEvent event) {
        if (!isStarted()) {
            return;
        }
        // Formats through the layout to a String, because the helper takes text rather than
        // encoded bytes.
        String message = encoder.getLayout().doLayout(event);
        helper.log(message);
    }
}
