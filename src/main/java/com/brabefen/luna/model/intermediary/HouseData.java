/*
 * Flattens a House into a row-ready snapshot for DBFlow. Scalar details are copied. Each related
 * collection (locks, window actuator systems, doorbells, alarm hubs) is reduced to a list of IDs,
 * and users and super users are reduced to the keys of their maps. HouseData_Table maps these
 * package-private fields to columns. It writes them on save and, when reading, fills a model built
 * with the no-argument constructor.
 */
package com.brabefen.luna.model.intermediary;

import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HouseData extends BaseModel {

    String houseID;
    String name;
    boolean isDefaultHousePhoto;
    String pictureUrl;
    String pictureEtag;
    List lockIDs = new ArrayList<>();
    List waSystemIds = new ArrayList<>();

    List userIDs = new ArrayList<>();

    List superUserIDs = new ArrayList<>();

    List doorbellIDs = new ArrayList<>();

    List alarmIDs = new ArrayList<>();

    String nestStructureID;
    String nestStructureName;

    /**
     * Left empty so HouseData_Table.newInstance can create a blank model for loadFromCursor to
     * fill.
     */
    public HouseData () { }

    /**
     * Each ID list starts empty from its initializer and gets one entry per item, in house order.
     * A house with two locks yields two lock IDs, and an empty collection leaves its list empty.
     */
    public HouseData(House house) {
        this.houseID = house.getHouseID();
        this.name = house.getName();
        this.isDefaultHousePhoto = house.isDefaultHousePhoto();
        this.pictureUrl = house.getImageUrl();
        this.pictureEtag = house.getImageEtag();

        ArrayList<Lock> locks = house.houseLocks();
        for (int i = 0, n = locks.size(); i < n; i++) {
            lockIDs.add(locks.get(i).getID());
        }

        ArrayList<WindowActuatorSystem> waSystems = house.houseWaSystems();
        for (int i = 0, n = waSystems.size(); i < n; i++) {
            waSystemIds.add(waSystems.get(i).getID());
        }

        ArrayList<Doorbell> doorbells = house.houseDoorbells();
        for (int i = 0, n = doorbells.size(); i < n; i++) {
            doorbellIDs.add(doorbells.get(i).getID());
        }

        ArrayList<AlarmHub> alarms = house.houseAlarms();
        for (int i = 0, n = alarms.size(); i < n; i++) {
            alarmIDs.add(alarms.get(i).getID());
        }

        // Only the map keys are kept; the values of the users map are dropped.
        Set<? extends Map.Entry<?, ?>> houseUsers = house.getHouseUsers().entrySet();
        for (Map.Entry<?, ?> entry : houseUsers) {
            userIDs.add(entry.getKey());
        }

        Set<? extends Map.Entry<?, ?>> houseSuperUsers = house.getSuperUsers().entrySet();
        for (Map.Entry<?, ?> entry : houseSuperUsers) {
            superUserIDs.add(entry.getKey());
        }

        // Without Nest enabled both Nest fields stay null and getNestStructure is never called.
        if (house.hasNestEnabled()) {
            nestStructureID = house.getNestStructure().StructureID;
            nestStructureName = house.getNestStructure().StructureName;
        }
    }

    public String getHouseID() {
        return houseID;
    }

    public String getHouseName() {
        return name;
    }

    public boolean isDefaultHousePhoto() {
        return isDefaultHousePhoto;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureEtag() {
        return pictureEtag;
    }

    /**
     * The field can be null after a read, because loadFromCursor assigns whatever the converter
     * returns. In that case a fresh empty list is returned and additions to it do not reach the
     * model. A non-null list is the field itself, so edits to it are stored on the next save. The
     * other list getters work the same way.
     */
    public List<String> getLockIDs() {
        if (lockIDs == null) {
            return new ArrayList<>();
        }
        return lockIDs;
    }

    public List<String> getWaSystemIds() {
        if (waSystemIds == null) {
            return new ArrayList<>();
        }
        return waSystemIds;
    }

    public List<String> getUserIDs() {
        if (userIDs == null) {
            return new ArrayList<>();
        }
        return userIDs;
    }

    public List<String> getSuperUserIDs() {
        if (superUserIDs == null) {
            return new ArrayList<>();
        }
        return superUserIDs;
    }

    public List<String> getDoorbellIDs() {
        if (doorbellIDs == null) {
            return new ArrayList<>();
        }
        return doorbellIDs;
    }

    public List<String> getAlarmIDs() {
        if (alarmIDs == null) {
            return new ArrayList<>();
        }
        return alarmIDs;
    }

    public String getNestStructureID() {
        return nestStructureID;
    }

    public String getNestStructureName() {
        return nestStructureName;
    }

    @Override
    public boolean save() {
        return async().save();
    }
}
