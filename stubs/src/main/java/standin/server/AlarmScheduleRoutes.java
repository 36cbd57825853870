package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: a house's scheduled actions of the second version (alarm
 * and camera schedules: a plan that runs an action at a time of day on given days). A member of
 * the house lists them; an owner adds one. Each keeps its house, name and plan as sent.
 */
public final class AlarmScheduleRoutes {

    private final StandInServer server;
    private final Store store;
    /** Scheduled actions by their ID. */
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();

    private AlarmScheduleRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AlarmScheduleRoutes routes = new AlarmScheduleRoutes(server);
        server.router().add("GET", "/scheduledactions", routes::list);
        server.router().add("POST", "/scheduledactions", routes::add);
    }

    /** GET scheduledactions?houseID=…: the house's scheduled actions, for its members. */
    private Reply list(Call call) {
        Store.House house = Access.house(store, call.query("houseID"), server.user(call));
        JsonArray list = new JsonArray();
        synchronized (schedules) {
            for (JsonObject schedule : schedules.values()) {
                if (house.id.equals(schedule.get("houseID").getAsString())) {
                    list.add(schedule.deepCopy());
                }
            }
        }
        return Reply.ok(list);
    }

    /** POST scheduledactions {houseID, name, plan}: an owner of the house adds a scheduled action. */
    private Reply add(Call call) {
        Store.House house = Access.ownedHouse(store, call.requireStr("houseID"), server.user(call));
        JsonObject plan = call.body().getAsJsonObject("plan");
        if (plan == null || !plan.has("type")) {
            throw ApiException.badRequest("a scheduled action needs a plan");
        }
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduledActionID", store.newId());
        schedule.addProperty("houseID", house.id);
        schedule.addProperty("name", call.str("name"));
        schedule.add("plan", plan.deepCopy());
        synchronized (schedules) {
            schedules.put(schedule.get("scheduledActionID").getAsString(), schedule);
        }
        JsonObject body = new JsonObject();
        body.addProperty("scheduledActionID", schedule.get("scheduledActionID").getAsString());
        return Reply.ok(body);
    }
}
