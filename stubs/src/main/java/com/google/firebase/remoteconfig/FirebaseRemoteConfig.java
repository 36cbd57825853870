// Stand-in for Firebase Remote Config that never goes to a server. Values come from the defaults
// the app registers (a Map, or an XML resource of <defaultsMap><entry><key/><value/></entry>...)
// and from local overrides that take precedence over them (setOverride, e.g. from a test).
// fetch, activate and fetchAndActivate complete at once and successfully; the Tasks they return
// are the play-services-tasks ones, already complete. Missing or unparseable values read as
// "", 0, 0.0 and false, as the real client's static defaults do.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static volatile FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private volatile FirebaseRemoteConfigSettings settings =
            new FirebaseRemoteConfigSettings.Builder().build();
    private boolean fetchedNotActivated;

    FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        FirebaseRemoteConfig current = instance;
        if (current == null) {
            synchronized (FirebaseRemoteConfig.class) {
                current = instance;
                if (current == null) {
                    // Unlike the library's getInstance, this needs no initialised default
                    // FirebaseApp; the library's throws IllegalStateException without one.
                    current = new FirebaseRemoteConfig();
                    instance = current;
                }
            }
        }
        return current;
    }

    // ---- settings and defaults

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** Replaces the defaults with the map's entries (values kept as their text). */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> parsed = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey() != null && value != null) {
                parsed.put(entry.getKey(), value instanceof byte[]
                        ? new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8)
                        : value.toString());
            }
        }
        replaceDefaults(parsed);
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with those of the XML resource (res/xml, a defaultsMap document). */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            replaceDefaults(parseDefaults(applicationContext(), resourceId));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private synchronized void replaceDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    static Map<String, String> parseDefaults(Context context, int resourceId) throws Exception {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            return parseDefaults(parser);
        }
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    static Map<String, String> parseDefaults(XmlPullParser parser) throws Exception {
        Map<String, String> values = new HashMap<>();
        String tag = null;
        String key = null;
        String value = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag)) {
                    key = parser.getText();
                } else if ("value".equals(tag)) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    values.put(key.trim(), value != null ? value : "");
                }
                tag = null;
            }
        }
        return values;
    }

    private static Context applicationContext() throws ReflectiveOperationException {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // No default FirebaseApp (e.g. under tests): the process's Application.
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application == null) {
                throw new IllegalStateException("No application context to read defaults from");
            }
            return (Context) application;
        }
    }

    // ---- local overrides

    /** Makes the key read as the value (its text) ahead of any default, until cleared. */
    public void setOverride(String key, Object value) {
        if (value == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, value.toString());
        }
    }

    public void clearOverrides() {
        overrides.clear();
    }

    // ---- fetch and activate (nothing to reach: they complete at once)

    public Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    /**
     * The interval is ignored and no request is made, so this Task never fails with a throttling
     * exception as the library's can.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetchedNotActivated = true;
        return Tasks.forResult(null);
    }

    /** True when this call activated a config fetched since the last activation. */
    public synchronized Task<Boolean> activate() {
        // Activation changes no value here: reads still come only from overrides and defaults,
        // while the library switches to the fetched values.
        boolean activated = fetchedNotActivated;
        fetchedNotActivated = false;
        return Tasks.forResult(activated);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    // ---- reading values

    private String raw(String key) {
        if (key == null) {
            return null;
        }
        String value = overrides.get(key);
        return value != null ? value : defaults.get(key);
    }

    public String getString(String key) {
        String value = raw(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public long getLong(String key) {
        return Value.toLong(raw(key));
    }

    public double getDouble(String key) {
        return Value.toDouble(raw(key));
    }

    public boolean getBoolean(String key) {
        return Value.toBoolean(raw(key));
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String override = key != null ? overrides.get(key) : null;
        if (override != null) {
            return new Value(override, FirebaseRemoteConfigValue.VALUE_SOURCE_REMOTE);
        }
        String value = key != null ? defaults.get(key) : null;
        return value != null ? new Value(value, FirebaseRemoteConfigValue.VALUE_SOURCE_DEFAULT)
                : new Value(null, FirebaseRemoteConfigValue.VALUE_SOURCE_STATIC);
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        static long toLong(String value) {
            if (value == null) {
                return DEFAULT_VALUE_FOR_LONG;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return DEFAULT_VALUE_FOR_LONG;
            }
        }

        static double toDouble(String value) {
            if (value == null) {
                return DEFAULT_VALUE_FOR_DOUBLE;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return DEFAULT_VALUE_FOR_DOUBLE;
            }
        }

        static boolean toBoolean(String value) {
            if (value == null) {
                return DEFAULT_VALUE_FOR_BOOLEAN;
            }
            switch (value.trim().toLowerCase(Locale.ROOT)) {
                case "1":
                case "true":
                case "t":
                case "yes":
                case "y":
                case "on":
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public String asString() {
            return value != null ? value : DEFAULT_VALUE_FOR_STRING;
        }

        /**
         * Unparseable text gives 0 here, and asDouble and asBoolean likewise fall back to 0.0 and
         * false. The library's value object throws IllegalArgumentException instead; for asBoolean
         * it does so only on text that is neither a true nor a false form.
         */
        @Override
        public long asLong() {
            return toLong(value);
        }

        @Override
        public double asDouble() {
            return toDouble(value);
        }

        @Override
        public boolean asBoolean() {
            return toBoolean(value);
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
