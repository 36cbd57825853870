/*
 * Holds one timed setup step (its step name, outcome and elapsed whole seconds) and maps it to and
 * from JSON through the nested Gson adapter bound by the class annotation. The adapter reads a
 * complete object but writes only bare name/value pairs, so whoever calls write must already have
 * an object open and must close it afterwards.
 */
package com.brabefen.luna.model.setupMetrics;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The type Event detail.
 */
@JsonAdapter(EventDetail.EventDetailTypeAdapter.class)
public class EventDetail {
    @SetupConstants.MetricEvent
    private String event;
    @SetupConstants.MetricResult
    private String outcome;
    /**
     * Whole seconds, written under the DELTA_TIME key.
     */
    private long splitInSeconds;

    /**
     * Instantiates a new Event detail.
     */
    public EventDetail() {
    }

    /**
     * Gets event.
     *
     * @return the event
     */
    public String getEvent() {
        return event;
    }

    /**
     * Instantiates a new Event detail.
     *
     * @param event          the event
     * @param outcome        the outcome
     * @param splitInSeconds the split in seconds
     */
    public EventDetail(@SetupConstants.MetricEvent String event, @SetupConstants.MetricResult String outcome, long splitInSeconds) {
        this.event = event;
        this.outcome = outcome;
        this.splitInSeconds = splitInSeconds;
    }

    /**
     * The type Event detail type adapter.
     */
    public static class EventDetailTypeAdapter extends TypeAdapter<EventDetail> {
        public EventDetailTypeAdapter() {
        }

        @Override
        public EventDetail read(JsonReader reader) throws IOException {
            EventDetail eventDetail = new EventDetail();

            // Expects the reader to be positioned at the start of an object, and consumes it
            // through its closing brace.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    // The event is read from and written under the STEP key, not the EVENT key.
                    case SetupConstants.MetricKey.STEP:
                        eventDetail.event = reader.nextString();
                        break;
                    case SetupConstants.MetricKey.OUTCOME:
                        eventDetail.outcome = reader.nextString();
                        break;
                    case SetupConstants.MetricKey.DELTA_TIME:
                        eventDetail.splitInSeconds = reader.nextLong();
                        break;
                    // Unknown keys are skipped, so extra fields don't break parsing; a missing key
                    // leaves a null event or outcome, or a zero split.
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            return eventDetail;
        }

        /**
         * There is no beginObject or endObject here, so the three pairs land inside whatever
         * object the writer has open, such as the one built by getInnerLog. With no object open,
         * JsonWriter rejects the name call.
         */
        @Override
        public void write(JsonWriter writer, EventDetail event) throws IOException {
            writer.name(SetupConstants.MetricKey.STEP).value(event.event);
            writer.name(SetupConstants.MetricKey.OUTCOME).value(event.outcome);
            writer.name(SetupConstants.MetricKey.DELTA_TIME).value(event.splitInSeconds);
        }

    }
}
