/*
 * Builds one Gson instance on first use and hands the same instance to every later caller, so all
 * JSON conversion shares one set of custom adapters. Double-checked locking on the class object
 * makes sure only one thread builds it, while later calls skip the lock. The builder registers the
 * app's own serializers, deserializers and adapter factories for dates, URIs, access requests,
 * credentials, schedules, bridges, alarm devices and setup resources.
 */
package com.brabefen.luna.constants;

import android.net.Uri;

import com.brabefen.luna.alarms.data.serializer.AlarmDeserializer;
import com.brabefen.luna.alarms.data.serializer.AlarmSerializer;
import com.brabefen.luna.alarms.model.AlarmDevice;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.BridgeStatus;
import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.schedule.CredentialScheduleInput;
import com.brabefen.luna.model.credential.schedule.ScheduleCredential;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus;
import com.brabefen.luna.orchestra.util.model.intf.AccessCredential;
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest;
import com.brabefen.luna.orchestra.util.model.intf.AccessRequestCommand;
import com.brabefen.luna.orchestra.util.model.intf.ProviderBranding;
import com.brabefen.luna.orchestra.util.model.intf.ServiceProvider;
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow;
import com.brabefen.luna.utils.gson.adapters.AccessCredentialJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.AccessRequestCommandJsonSerializer;
import com.brabefen.luna.utils.gson.adapters.AccessRequestJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.AccessRequestStatusJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.BridgeJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.BridgeStatusJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.DateTimeJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.ProviderBrandingJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.ServiceProviderJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.TimeWindowJsonDeserializer;
import com.brabefen.luna.utils.gson.adapters.UriJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class GsonSingleton {

    /**
     * Volatile so a thread that sees a non-null value also sees the fully built Gson, not a
     * half-published one. Being public, it can also be assigned or cleared from outside; get
     * returns whatever is stored, and rebuilds only when it finds null.
     */
    public static volatile Gson gson = null;

    /**
     * Lazily creates the shared Gson on the first call and returns the same instance afterwards.
     */
    public static Gson get() {
        // Unlocked first check: once the instance exists, callers return it without taking the
        // lock.
        if (gson == null) {
            synchronized (GsonSingleton.class) {
                // Second check under the lock: two threads that both saw null earlier queue here,
                // and only the first one builds; the second finds the value already set.
                if (gson == null) {
                    // Registers each plain type adapter for its exact declared type, while the
                    // factories pick their own types. AlarmDevice gets two registrations:
                    // AlarmDeserializer for the exact type, and AlarmSerializer through
                    // registerTypeHierarchyAdapter, which also covers subclasses of AlarmDevice.
                    gson = new GsonBuilder()
                            .registerTypeAdapter(EntryCodeSchedule.class, new EntryCodeSchedule.EntryCodeScheduleTypeAdapter())
                            .registerTypeAdapter(EntryCodeUser.class, new EntryCodeUser.EntryCodeUserTypeAdapter())
                            .registerTypeAdapter(DateTime.class, new DateTimeJsonDeserializer())
                            .registerTypeAdapter(AccessRequest.class, new AccessRequestJsonDeserializer())
                            .registerTypeAdapterFactory(new Credential.CredentialTypeAdapterFactory())
                            .registerTypeAdapterFactory(new ScheduleCredential.CredentialScheduleTypeAdapterFactory())
                            .registerTypeAdapter(AccessRequestStatus.class, new AccessRequestStatusJsonDeserializer())
                            .registerTypeAdapter(TimeWindow.class, new TimeWindowJsonDeserializer())
                            .registerTypeAdapter(ServiceProvider.class, new ServiceProviderJsonDeserializer())
                            .registerTypeAdapter(ProviderBranding.class, new ProviderBrandingJsonDeserializer())
                            .registerTypeAdapter(AccessCredential.class, new AccessCredentialJsonDeserializer())
                            .registerTypeAdapter(Uri.class, new UriJsonDeserializer())
                            .registerTypeAdapter(AccessRequestCommand.class, new AccessRequestCommandJsonSerializer())
                            .registerTypeAdapter(BridgeStatus.class, new BridgeStatusJsonDeserializer())
                            .registerTypeAdapter(Bridge.class, new BridgeJsonDeserializer())
                            .registerTypeAdapterFactory(new CredentialScheduleInput.CredentialScheduleInputFactory())
                            .registerTypeAdapter(AlarmDevice.class, new AlarmDeserializer())
                            .registerTypeHierarchyAdapter(AlarmDevice.class, new AlarmSerializer())
                            .registerTypeAdapter(SetupResourcesResponse.class, new SetupResourcesResponse.SetupResourceJsonDeserializer())
                            .create();
                }
            }
        }
        // Reads the volatile field once more, after any initialisation above.
        return gson;
    }
}
