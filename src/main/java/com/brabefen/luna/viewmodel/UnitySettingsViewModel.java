/*
 * Holds the latest Unity settings and device capabilities for the UI and passes settings requests
 * outward. setSettings pairs the settings with the optional index that changed and publishes the
 * pair through settingsWrapperData. settingsData derives a plain UnitySettings stream from that
 * same source through extractSettings. Requests flow the other way: requestSettings pushes index
 * sets into a subject that consumers read through observeRequestedSettings. onCleared completes
 * and drops that subject, so requests are only valid before the ViewModel is cleared.
 */
package com.brabefen.luna.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.framework.Capabilities;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public class UnitySettingsViewModel extends BaseViewModel {

    public final MutableLiveData<UnitySettingsWrapper> settingsWrapperData = new MutableLiveData<>();
    public final MutableLiveData<Capabilities> capabilitiesData = new MutableLiveData<>();
    /**
     * The mapping runs only while settingsData has an active observer, and it returns each
     * wrapper's settings object unchanged.
     */
    private final LiveData<UnitySettings> settingsData = Transformations.map(settingsWrapperData,
            (Function1<UnitySettingsWrapper, UnitySettings>) UnitySettingsViewModel::extractSettings);
    /**
     * As a BehaviorSubject it replays the most recent index set to each new subscriber, so a late
     * subscriber still sees the last request.
     */
    public BehaviorSubject<Set<UnityParameterIndex>> requestedSettings = BehaviorSubject.create();

    public static class UnitySettingsWrapper{
        @Nullable
        public UnityParameterIndex updatedIndex;
        @NonNull
        public UnitySettings settings;

        public UnitySettingsWrapper(UnityParameterIndex index, UnitySettings settings){
            this.updatedIndex = index;
            this.settings = settings;
        }
    }

    public void setSettings(@Nullable UnityParameterIndex index, UnitySettings settings){
        // Observers of getSettingsWrapper can read which index changed, and a null index marks
        // none.
        setValue(settingsWrapperData, new UnitySettingsWrapper(index, settings));
    }

    public void setCapabilities(Capabilities capabilities){
        setValue(capabilitiesData, capabilities);
    }

    public static UnitySettings extractSettings(final UnitySettingsWrapper unitySettingsWrapper){
        return unitySettingsWrapper.settings;
    }

    public LiveData<UnitySettings> getSettings(){
        // Every call returns the same mapped LiveData, so observers added through one call can be
        // removed through another.
        return settingsData;
    }

    public LiveData<UnitySettingsWrapper> getSettingsWrapper() {
        return settingsWrapperData;
    }

    public LiveData<Capabilities> getCapabilities() {
        return capabilitiesData;
    }

    public Observable<Set<UnityParameterIndex>> observeRequestedSettings() {
        return requestedSettings;
    }

    public void requestSettings(Set<UnityParameterIndex> parameterIndices) {
        requestedSettings.onNext(parameterIndices);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The subject is completed first, so subscribers of observeRequestedSettings see their
        // stream end before the reference is dropped.
        requestedSettings.onComplete();
        requestedSettings = null;
    }
}
