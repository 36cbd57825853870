package com.brabefen.luna.model.workswith;

import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.User;

/**
 * Class to manage Nest Structure metadata
 */
public class NestStructure {

    /**
     * The Structure id.
     */
    public String structure_id;
    /**
     * The Name.
     */
    public String name;
    /**
     * The Country code.
     */
    public String country_code;
    /**
     * The Time zone.
     */
    public String time_zone;
    /**
     * The away.
     */
    public String away;

    /**
     * Requires a current user. Returns the first Nest-enabled house whose structure id equals
     * structure_id. When no house matches, it returns House.noneHouse() instead of null.
     */
    public House getBrabeFenHouse() {
        User user = User.currentUser();
        for (House house : user.getHouses()) {
            if (house.hasNestEnabled() && house.getNestStructure().StructureID.equals(this.structure_id))
                return house;
        }
        return House.noneHouse();
    }

    @Override
    public String toString() {
        // Serialized through the shared Gson instance, so every public field appears.
        return GsonSingleton.get().toJson(this);
    }
}
