/*
 * Maps camera stream qualities to "WxH" resolution strings and back, and the nested adapter makes
 * Gson store each constant as that string instead of its name. Parsing accepts both orderings for
 * the three highest qualities and falls back to _480p for null or unlisted input, so reading does
 * not reject a resolution value. Writing always emits the single string stored on the constant.
 */
package com.brabefen.luna.model.doorbell;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(StreamQuality.StreamQualityTypeAdapter.class)
public enum StreamQuality {
    _480p("640x480"),
    _576p("720x576"),
    _720p("960x720"),
    _960p("1280x960"),
    _1440p("1920x1440");

    private final String resolution;

    StreamQuality(String resolution) {
        this.resolution = resolution;
    }

    public static String resolutionOf(StreamQuality streamQuality) {
        return streamQuality.resolution;
    }

    /**
     * Example: "960x720" and "720x960" both give _720p, so a round trip through write turns
     * "720x960" into "960x720". "480x640" is not listed, so it falls through the switch to _480p.
     */
    public static StreamQuality fromResolution(String resolution) {
        if (resolution == null) {
            return _480p;
        }

        switch (resolution) {
            case "640x480":
                return _480p;
            case "720x576":
                return _576p;
            case "960x720":
                return _720p;
            case "720x960":
                return _720p;
            case "960x1280":
                return _960p;
            case "1280x960":
                return _960p;
            case "1440x1920":
                return _1440p;
            case "1920x1440":
                return _1440p;
        }
        return _480p;
    }

    @NonNull
    public String getResolution() {
        return resolution;
    }

    public static class StreamQualityTypeAdapter extends TypeAdapter<StreamQuality> {

        @Override
        public StreamQuality read(JsonReader in) throws IOException {
            return fromResolution(in.nextString());
        }

        @Override
        public void write(JsonWriter out, StreamQuality value) throws IOException {
            out.value(resolutionOf(value));
        }
    }
}
