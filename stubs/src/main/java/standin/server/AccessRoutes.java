package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: the access-management endpoints. What one member of a house
 * may do on each of its devices (houses/{houseID}/manageduser/{userID}), from the lock user types
 * the lock routes keep and the credentials kept here per lock and user; a lock's credentials
 * (entry codes, fingerprints, ...) as the app records and reads them, the names of a user's
 * fingerprints and palms, and a lock's access policy (locks/{lockID}/settings); and the credentials
 * a lock's keypad holds for its users (a fingerprint in a keypad slot, "xSlot") with the lock PIN
 * each is associated with (keypads/{keypadID}/...external-credential...); the access rules that
 * limit when a user may use a lock (rules/...), kept on the lock; users without an account, known
 * by name only, added to a lock, or with an alarm code to an alarm hub (unverifiedusers).
 */
final class AccessRoutes {

    private final StandInServer server;
    private final Store store;
    /**
     * Credentials by lock ID, then user ID, then key: the type ("pin", "rf", "face", ...), or for
     * the types a user may have several of ("finger", "palm") the type and slot ("finger#2").
     */
    final Map<String, Map<String, Map<String, JsonObject>>> credentials = new LinkedHashMap<>();
    /** A keypad's credentials by keypad ID, then xSlot (state created, loaded or deleting). */
    final Map<String, Map<Integer, JsonObject>> externals = new LinkedHashMap<>();

    private AccessRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AccessRoutes routes = new AccessRoutes(server);
        Router router = server.router();
        router.add("GET", "/houses/{houseID}/manageduser/{userID}", routes::managedUser);
        router.add("GET", "/locks/{lockID}/credentials", routes::lockCredentials);
        router.add("DELETE", "/locks/{lockID}/credentials", routes::clearCredentials);
        router.add("PUT", "/locks/{lockID}/users/{otherUserID}/credentials", routes::setCredential);
        router.add("GET", "/locks/{lockID}/users/{otherUserID}/multiplecredentials", routes::multipleCredentials);
        router.add("PUT", "/locks/{lockID}/users/{otherUserID}/multicredentialsettings", routes::multiCredentialSettings);
        router.add("GET", "/locks/{lockID}/users/{otherUserID}/credential", routes::credentialSlot);
        router.add("POST", "/keypads/{keypadID}/users/{otherUserID}/external-credentials", routes::newExternal);
        router.add("GET", "/keypads/{keypadID}/external-credential-mappings", routes::externalMappings);
        router.add("PUT", "/keypads/{keypadID}/users/{otherUserID}/external-credential", routes::setExternal);
        router.add("POST", "/rules/rulewithuser/{lockID}/{userID}", routes::addRule);
        router.add("DELETE", "/rules/{ruleID}/{userID}", routes::removeFromRule);
        router.add("POST", "/unverifiedusers", routes::addUnverifiedUser);
        router.add("PUT", "/unverifiedusers/{userID}", routes::renameUnverifiedUser);
        router.add("PUT", "/locks/{lockID}/credentials/sync", routes::syncCredentials);
    }

    /**
     * GET locks/{lockID}/credentials[?type=pin|rf|fingerprint|…]: the lock's credentials grouped by
     * state ({"loaded": [...], "disabled": [...], ...}), each with its user's ID and name.
     */
    private Reply lockCredentials(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        String type = call.query("type");
        JsonObject byState = new JsonObject();
        Map<String, Map<String, JsonObject>> byUser = credentials.getOrDefault(lock.id, Map.of());
        for (Map.Entry<String, Map<String, JsonObject>> user : byUser.entrySet()) {
            Store.User owner = store.users.get(user.getKey());
            for (JsonObject credential : user.getValue().values()) {
                if (type != null && !type.equalsIgnoreCase(credential.get("type").getAsString())) {
                    continue;
                }
                JsonObject view = credential.deepCopy();
                view.addProperty("userID", user.getKey());
                if (owner != null) {
                    view.addProperty("firstName", owner.firstName);
                    view.addProperty("lastName", owner.lastName);
                }
                String state = credential.get("state").getAsString();
                if (!byState.has(state)) {
                    byState.add(state, new JsonArray());
                }
                byState.getAsJsonArray(state).add(view);
            }
        }
        return Reply.ok(byState);
    }

    /**
     * DELETE locks/{lockID}/credentials?type=pin: an owner reports that the lock's credentials of
     * that type were all cleared on the lock; every user's of that type go.
     */
    private Reply clearCredentials(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        String type = call.query("type");
        if (type == null) {
            throw ApiException.badRequest("type is required");
        }
        for (Map<String, JsonObject> ofUser : credentials.getOrDefault(lock.id, Map.of()).values()) {
            ofUser.values().removeIf(credential -> type.equalsIgnoreCase(credential.get("type").getAsString()));
        }
        return Reply.success();
    }

    /**
     * PUT locks/{lockID}/users/{otherUserID}/credentials {pin, type, slot, state, action}: an owner
     * records what was done to a user's credential on the lock (state: load, update, enable,
     * load_existing give "loaded" (load's intent "created"); disable "disabled"; delete's intent "deleting", its commit
     * removes it). Answers as GET.
     */
    private Reply setCredential(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        if (target != me && !Access.ownsLock(store, lock, me.id)) {
            throw ApiException.forbidden("only an owner of the lock may do this");
        }
        String type = call.requireStr("type").toLowerCase(java.util.Locale.ROOT);
        String command = call.requireStr("state");
        Map<String, JsonObject> byKey = userCredentials(lock.id, target.id);
        String key = key(type, call.str("slot"));
        JsonObject credential = byKey.get(key);
        if ("delete".equals(command)) {
            if (credential != null && "intent".equals(call.str("action"))) credential.addProperty("state", "deleting");
            else byKey.remove(key);
            return lockCredentials(call);
        }
        if (credential == null) {
            credential = new JsonObject();
            credential.addProperty("_id", java.util.UUID.randomUUID().toString());
            credential.addProperty("lockID", lock.id);
            credential.addProperty("type", type);
            String now = java.time.Instant.now().toString();
            credential.addProperty("createdAt", now);
            credential.addProperty("updatedAt", now);
            byKey.put(key, credential);
        }
        String pin = call.str("pin");
        if (pin != null && !pin.isEmpty()) {
            credential.addProperty("pin", pin);
        }
        String slot = call.str("slot");
        if (slot != null && !slot.isEmpty()) {
            credential.addProperty("slot", Integer.parseInt(slot));
        }
        switch (command) {
            case "disable":
                credential.addProperty("state", "disabled");
                break;
            case "no_op":
                if (!credential.has("state")) {
                    credential.addProperty("state", "created");
                }
                break;
            default:
                boolean loadIntent = "load".equals(command) && "intent".equals(call.str("action"));
                credential.addProperty("state", loadIntent ? "created" : "loaded");
        }
        return lockCredentials(call);
    }

    /**
     * GET houses/{houseID}/manageduser/{userID}: {"locks": [...], "doorbells": [...], "waSystems":
     * [...], "alarm": {...}}, one entry per lock of the house with the user's access type on it
     * ("none" when they have none), the lock's access rules that apply to the user
     * (rule.otherSchedules) and whether each credential is set ("on"/"off"), one per camera and
     * window system of the house with the user's access type (and schedule) on it, and the
     * house's alarm hub (null when none) with the user's role, areas, codes and access rules.
     */
    private Reply managedUser(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        Store.User target = store.userByReference(call.param("userID"));
        if (target == null) {
            throw ApiException.notFound("no such user");
        }
        JsonArray locks = new JsonArray();
        for (Store.Lock lock : store.locks.values()) {
            if (!house.id.equals(lock.houseId)) {
                continue;
            }
            String type = lock.users.get(target.id);
            JsonObject entry = new JsonObject();
            entry.addProperty("lockID", lock.id);
            entry.addProperty("lockName", lock.name);
            JsonObject rule = new JsonObject();
            rule.add("lockPinCredentialSchedules", new JsonArray());
            rule.add("waSystemSchedules", new JsonArray());
            rule.add("otherSchedules", schedules(lock, target.id));
            entry.add("rule", rule);
            entry.addProperty("accessLevel", type == null ? "none" : "limited".equals(type) ? "user" : type);
            entry.addProperty("entryCode", state(lock.id, target.id, "pin"));
            entry.addProperty("contactlessKey", state(lock.id, target.id, "rf"));
            entry.addProperty("fingerprintAccess", state(lock.id, target.id, "finger"));
            entry.addProperty("face", state(lock.id, target.id, "face"));
            entry.addProperty("palm", state(lock.id, target.id, "palm"));
            entry.addProperty("associatedPinToFinger", "off");
            entry.addProperty("inside_door_pin", "off");
            locks.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("locks", locks);
        JsonArray doorbells = new JsonArray();
        for (CameraRoutes.Camera camera : store.cameras.values()) {
            if (house.id.equals(camera.houseId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("doorbellID", camera.id);
                entry.addProperty("doorbellName", camera.name);
                entry.addProperty("accessLevel", camera.users.getOrDefault(target.id, "none"));
                doorbells.add(entry);
            }
        }
        body.add("doorbells", doorbells);
        JsonArray waSystems = new JsonArray();
        for (Store.WaSystem system : store.waSystems.values()) {
            if (house.id.equals(system.houseId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("systemID", system.id);
                entry.addProperty("hubName", system.hubName);
                entry.addProperty("accessLevel", system.users.getOrDefault(target.id, "none"));
                JsonObject rule = new JsonObject();
                rule.add("lockPinCredentialSchedules", new JsonArray());
                rule.add("waSystemSchedules", waSchedules(system.schedules.get(target.id)));
                rule.add("otherSchedules", new JsonArray());
                entry.add("rule", rule);
                waSystems.add(entry);
            }
        }
        body.add("waSystems", waSystems);
        body.add("alarm", alarmAccess(house, target));
        return Reply.ok(body);
    }

    /** A user's schedule on a window system as access management lists it ([] without one). */
    private static JsonArray waSchedules(JsonObject schedule) {
        JsonArray list = new JsonArray();
        if (schedule != null) {
            JsonObject entry = new JsonObject();
            entry.add("accessType", schedule.get("accessType"));
            entry.add("startTime", schedule.get("accessStartTime"));
            entry.add("schedule", schedule.get("accessSchedule"));
            entry.add("recurrence", schedule.get("accessSchedule"));
            list.add(entry);
        }
        return list;
    }

    /** The user's access to the house's hub as their alarm credentials hold it ("none" without). */
    private JsonElement alarmAccess(Store.House house, Store.User target) {
        for (Store.Alarm alarm : store.alarms.values()) {
            if (!house.id.equals(alarm.houseId)) {
                continue;
            }
            JsonObject record = AlarmRoutes.credentialsOf(alarm, target.id);
            JsonObject schedule = new JsonObject();
            schedule.addProperty("credentialID", record == null ? "" : record.get("credentialID").getAsString());
            for (String key : new String[] {"areaArm", "areaDisarm", "credentials"}) {
                schedule.add(key, record == null ? new JsonArray() : record.get(key).deepCopy());
            }
            schedule.add("rules", record == null || !record.has("rules") ? JsonNull.INSTANCE : record.get("rules").deepCopy());
            JsonObject entry = schedule.deepCopy();
            entry.addProperty("alarmID", alarm.id);
            entry.add("rules", schedule);
            JsonArray roles = record == null ? new JsonArray() : record.getAsJsonArray("roles");
            entry.addProperty("accessLevel", roles.size() > 0 ? roles.get(0).getAsString()
                    : record != null && record.getAsJsonArray("credentials").size() > 0 ? "pin_only" : "none");
            return entry;
        }
        return JsonNull.INSTANCE;
    }

    /**
     * The access rules of the lock that apply to the user, as schedules: {id, accessType
     * ("recurring" with a recurrence, else "temporary"), startTime, duration, recurrence, schedule}.
     */
    private static JsonArray schedules(Store.Lock lock, String userId) {
        JsonArray list = new JsonArray();
        lock.rules.forEach((ruleId, rule) -> {
            if (rule.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(userId))) {
                JsonObject schedule = new JsonObject();
                schedule.addProperty("id", ruleId);
                schedule.addProperty("accessType", rule.has("recurrence") ? "recurring" : "temporary");
                for (String key : new String[] {"startTime", "duration", "recurrence", "schedule"}) {
                    if (rule.has(key)) {
                        schedule.add(key, rule.get(key));
                    }
                }
                list.add(schedule);
            }
        });
        return list;
    }

    /** "on" when the user has a credential of that type on the lock, else "off". */
    private String state(String lockId, String userId, String type) {
        for (JsonObject credential : userCredentials(lockId, userId).values()) {
            if (type.equals(credential.get("type").getAsString())) {
                return "on";
            }
        }
        return "off";
    }

    /**
     * GET locks/{lockID}/users/{otherUserID}/credential?type=pin|associated_pin|…: {"slot", "pin"},
     * the slot the user's credential of that type has on the lock, or else the lowest slot no
     * credential of the lock takes, and a PIN no user of the lock has, of five digits (the length the
     * app takes for a lock whose record names none, as the locks here).
     */
    private Reply credentialSlot(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        String type = call.query("type") == null ? "pin" : call.query("type").toLowerCase(java.util.Locale.ROOT);
        JsonObject own = MULTIPLE.contains(type) ? null : userCredentials(lock.id, target.id).get(type);
        return Reply.ok(freeSlotAndPin(lock.id, own != null && own.has("slot") ? own.get("slot").getAsInt() : null));
    }

    /** {slot, pin}: the given slot, or the lock's lowest free one, and a 5-digit PIN no credential of the lock holds. */
    private JsonObject freeSlotAndPin(String lockId, Integer ownSlot) {
        java.util.Set<Integer> taken = new java.util.HashSet<>();
        java.util.Set<String> pins = new java.util.HashSet<>();
        for (Map<String, JsonObject> byKey : credentials.getOrDefault(lockId, Map.of()).values()) {
            for (JsonObject credential : byKey.values()) {
                if (credential.has("slot")) taken.add(credential.get("slot").getAsInt());
                if (credential.has("pin")) pins.add(credential.get("pin").getAsString());
            }
        }
        int slot = ownSlot != null ? ownSlot : 1;
        while (ownSlot == null && taken.contains(slot)) slot++;
        String pin;
        do {
            pin = String.format("%05d", new java.security.SecureRandom().nextInt(100_000));
        } while (pins.contains(pin));
        JsonObject answer = new JsonObject();
        answer.addProperty("slot", slot);
        answer.addProperty("pin", pin);
        return answer;
    }

    /**
     * POST keypads/{keypadID}/users/{otherUserID}/external-credentials {xType}: a new credential of
     * the user on the keypad in its lowest free slot, state "created" until the app commits it.
     */
    private Reply newExternal(Call call) {
        Store.Lock lock = keypadLock(call);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        synchronized (externals) {
            Map<Integer, JsonObject> bySlot = externals.computeIfAbsent(call.param("keypadID"), k -> new LinkedHashMap<>());
            int xSlot = 1;
            while (bySlot.containsKey(xSlot)) xSlot++;
            JsonObject external = new JsonObject();
            external.addProperty("_id", java.util.UUID.randomUUID().toString());
            external.addProperty("deviceID", call.param("keypadID"));
            external.addProperty("deviceType", "keypad");
            external.addProperty("xSlot", xSlot);
            external.addProperty("userID", target.id);
            external.addProperty("lockPinID", "");
            external.addProperty("state", "created");
            external.addProperty("xType", call.requireStr("xType").toLowerCase(java.util.Locale.ROOT));
            bySlot.put(xSlot, external);
            return Reply.ok(external.deepCopy());
        }
    }

    /**
     * GET keypads/{keypadID}/external-credential-mappings[?otherUserID&xType]: [{external,
     * associatedPin}], each of the keypad's credentials (of that user and type) with its user's
     * associated PIN on the lock, when there is one.
     */
    private Reply externalMappings(Call call) {
        Store.Lock lock = keypadLock(call);
        String userId = call.query("otherUserID");
        Store.User only = userId == null ? null : lockUser(lock, userId);
        JsonArray list = new JsonArray();
        synchronized (externals) {
            for (JsonObject external : externals.getOrDefault(call.param("keypadID"), Map.of()).values()) {
                String owner = external.get("userID").getAsString();
                if ((only != null && !only.id.equals(owner)) || (call.query("xType") != null
                        && !call.query("xType").equalsIgnoreCase(external.get("xType").getAsString()))) {
                    continue;
                }
                JsonObject mapping = new JsonObject();
                mapping.add("external", external.deepCopy());
                JsonObject pin = userCredentials(lock.id, owner).get("associated_pin");
                if (pin != null) {
                    JsonObject view = pin.deepCopy();
                    view.addProperty("userID", owner);
                    mapping.add("associatedPin", view);
                }
                list.add(mapping);
            }
        }
        return Reply.ok(list);
    }

    /**
     * PUT keypads/{keypadID}/users/{otherUserID}/external-credential {state, action, xSlot}: the app
     * records what it did to the credential in xSlot on the keypad (load: intent "created", commit
     * "loaded"; delete: intent "deleting", commit removes it).
     */
    private Reply setExternal(Call call) {
        Store.Lock lock = keypadLock(call);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        synchronized (externals) {
            Map<Integer, JsonObject> bySlot = externals.getOrDefault(call.param("keypadID"), new LinkedHashMap<>());
            JsonObject external = bySlot.get(Integer.parseInt(call.requireStr("xSlot")));
            if (external == null || !target.id.equals(external.get("userID").getAsString())) {
                throw ApiException.notFound("no such credential of the user on this keypad");
            }
            boolean commit = "commit".equals(call.requireStr("action"));
            if ("delete".equals(call.requireStr("state"))) {
                if (commit) bySlot.remove(external.get("xSlot").getAsInt());
                else external.addProperty("state", "deleting");
            } else {
                external.addProperty("state", commit ? "loaded" : "created");
            }
        }
        return Reply.success();
    }

    /**
     * POST rules/rulewithuser/{lockID}/{userID} {startTime, endTime, Name, recurrence, schedule}:
     * an owner gives a user (by ID, phone or e-mail; a phone or e-mail with no account yet gets an
     * invitation, as locks/adduser gives) access to the lock limited to the rule, as a guest of the
     * lock and its house where they are not on it; answers {RuleID}.
     * The lock then lists the rule under "ruleHash" and its ID under the user's "rules".
     */
    private Reply addRule(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        Store.User target = store.userOrInvited(call.param("userID"), call.str("Name"));
        if (target == null) {
            throw ApiException.notFound("no user " + call.param("userID"));
        }
        long duration;
        try {
            duration = java.time.Duration.between(java.time.OffsetDateTime.parse(call.requireStr("startTime")),
                    java.time.OffsetDateTime.parse(call.requireStr("endTime"))).toMillis();
        } catch (java.time.format.DateTimeParseException e) {
            throw ApiException.badRequest("startTime and endTime are ISO times");
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("startTime", call.str("startTime"));
        rule.addProperty("duration", duration);
        for (String key : new String[] {"Name", "recurrence", "schedule"}) {
            if (call.str(key) != null) {
                rule.addProperty(key, call.str(key));
            }
        }
        JsonArray users = new JsonArray();
        users.add(target.id);
        rule.add("users", users);
        String ruleId = store.newId();
        lock.rules.put(ruleId, rule);
        lock.users.putIfAbsent(target.id, Store.GUEST);
        Store.House house = store.houses.get(lock.houseId);
        if (house != null) {
            house.users.putIfAbsent(target.id, Store.GUEST);
        }
        lock.updated = System.currentTimeMillis();
        JsonObject body = new JsonObject();
        body.addProperty("RuleID", ruleId);
        return Reply.ok(body);
    }

    /** DELETE rules/{ruleID}/{userID}: the rule no longer applies to the user (a rule left with no users goes). */
    private Reply removeFromRule(Call call) {
        Store.User me = server.user(call);
        for (Store.Lock lock : store.locks.values()) {
            JsonObject rule = lock.rules.get(call.param("ruleID"));
            if (rule != null) {
                Access.ownedLock(store, lock.id, me);
                Store.User target = store.userByReference(call.param("userID"));
                if (target == null || !rule.getAsJsonArray("users").remove(new com.google.gson.JsonPrimitive(target.id))) {
                    throw ApiException.notFound("the rule does not apply to " + call.param("userID"));
                }
                if (rule.getAsJsonArray("users").isEmpty()) {
                    lock.rules.remove(call.param("ruleID"));
                }
                lock.updated = System.currentTimeMillis();
                return Reply.success();
            }
        }
        throw ApiException.notFound("no rule " + call.param("ruleID"));
    }

    /**
     * POST unverifiedusers {lockID | deviceID and deviceType, firstName, lastName, ...}: an owner
     * adds someone without an account (known by name only, e.g. for an entry code) to a lock's
     * house, to be given credentials on the lock, or
     * to the house of an alarm hub (with the alarm code of resourceOptions on the hub); answers
     * {id, firstName, lastName, slot, pin} with the lowest slot no credential of the lock takes and
     * a PIN no user of it has.
     */
    private Reply addUnverifiedUser(Call call) {
        Store.User me = server.user(call);
        String deviceId = call.firstStr("lockID", "deviceID");
        if (deviceId == null) {
            throw ApiException.badRequest("lockID or deviceID is required");
        }
        Store.Lock lock = store.locks.get(deviceId);
        Store.Alarm alarm = lock == null ? store.alarms.get(deviceId) : null;
        if (lock == null && alarm == null) {
            throw ApiException.notFound("no device " + deviceId);
        }
        Store.House house = lock != null ? store.houses.get(Access.ownedLock(store, lock.id, me).houseId)
                : Access.ownedHouse(store, alarm.houseId, me);
        Store.User user = store.newUser();
        user.firstName = call.str("firstName") == null ? "" : call.str("firstName");
        user.lastName = call.str("lastName") == null ? "" : call.str("lastName");
        if (house != null) {
            house.users.putIfAbsent(user.id, Store.GUEST);
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", user.id);
        body.addProperty("firstName", user.firstName);
        body.addProperty("lastName", user.lastName);
        if (lock != null) {
            // Known to the lock by credentials only: not one of its users, as the app tells
            // credential-only users from the lock's users.
            JsonObject free = freeSlotAndPin(lock.id, null);
            body.add("slot", free.get("slot"));
            body.add("pin", free.get("pin"));
        } else if (call.body().get("resourceOptions") instanceof JsonObject) {
            AlarmRoutes.codeOnlyUser(store, alarm, user.id, call.body().getAsJsonObject("resourceOptions"));
        }
        return Reply.ok(body);
    }

    /** PUT unverifiedusers/{userID} {firstName, lastName}: an owner of a house the user is in renames them. */
    private Reply renameUnverifiedUser(Call call) {
        Store.User me = server.user(call);
        Store.User user = store.users.get(call.param("userID"));
        if (user == null || !knownByNameOnly(user)) {
            throw ApiException.notFound("no unverified user " + call.param("userID"));
        }
        boolean owner = store.houses.values().stream().anyMatch(house ->
                house.users.containsKey(user.id) && Store.OWNER.equals(house.users.get(me.id)));
        if (!owner) {
            throw ApiException.forbidden("only an owner of the user's house may rename them");
        }
        if (call.str("firstName") != null) {
            user.firstName = call.str("firstName");
        }
        if (call.str("lastName") != null) {
            user.lastName = call.str("lastName");
        }
        JsonObject body = Reply.successBody();
        body.addProperty("firstName", user.firstName);
        body.addProperty("lastName", user.lastName);
        return Reply.ok(body);
    }

    /**
     * PUT locks/{lockID}/credentials/sync {hideActivityLog}: the server has the lock (through its
     * remote link) take its pending credentials: those waiting to load are loaded, those being
     * deleted go. Answers {numRecords}, how many records the lock has still to take, which the app
     * would wait for on a sync channel: done at once here, so none, and no channel.
     */
    private Reply syncCredentials(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        for (Map<String, JsonObject> byKey : credentials.getOrDefault(lock.id, Map.of()).values()) {
            byKey.values().removeIf(credential -> credential.has("state") && "deleting".equals(credential.get("state").getAsString()));
            byKey.values().forEach(credential -> {
                if (credential.has("state") && "created".equals(credential.get("state").getAsString())) {
                    credential.addProperty("state", "loaded");
                }
            });
        }
        JsonObject body = new JsonObject();
        body.addProperty("numRecords", 0);
        return Reply.ok(body);
    }

    /** The lock whose keypad {keypadID} is, to a user of the lock. */
    private Store.Lock keypadLock(Call call) {
        for (Store.Lock lock : store.locks.values()) {
            if (lock.keypad != null && lock.keypad.get("_id").getAsString().equals(call.param("keypadID"))) {
                return Access.lock(store, lock.id, server.user(call));
            }
        }
        throw ApiException.notFound("no keypad " + call.param("keypadID"));
    }

    private Map<String, JsonObject> userCredentials(String lockId, String userId) {
        return credentials.computeIfAbsent(lockId, k -> new LinkedHashMap<>())
                .computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private static String key(String type, String slot) {
        return MULTIPLE.contains(type) ? type + "#" + slot : type;
    }

    /** The credential types a user may have several of on one lock, one a slot. */
    private static final java.util.Set<String> MULTIPLE = java.util.Set.of("finger", "palm");

    /**
     * GET locks/{lockID}/users/{otherUserID}/multiplecredentials?type=finger|palm: {"finger": [...]}
     * or {"palm": [...]}, the user's credentials of that type with their slot, state and name.
     */
    private Reply multipleCredentials(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        String type = call.query("type");
        if (type == null || !MULTIPLE.contains(type)) {
            throw ApiException.badRequest("type must be finger or palm");
        }
        JsonArray list = new JsonArray();
        for (JsonObject credential : userCredentials(lock.id, target.id).values()) {
            if (type.equals(credential.get("type").getAsString())) {
                JsonObject view = credential.deepCopy();
                view.addProperty("userID", target.id);
                view.addProperty("accessType", lock.users.get(target.id));
                view.addProperty("callingUserID", me.id);
                if (!view.has("name")) {
                    view.addProperty("name", "");
                }
                list.add(view);
            }
        }
        JsonObject body = new JsonObject();
        body.add(type, list);
        return Reply.ok(body);
    }

    /**
     * PUT locks/{lockID}/users/{otherUserID}/multicredentialsettings {type, slot, name, source}:
     * names (source "create") or renames (source "rename") a user's finger or palm credential.
     */
    private Reply multiCredentialSettings(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        if (target != me && !Access.ownsLock(store, lock, me.id)) {
            throw ApiException.forbidden("only an owner of the lock may do this");
        }
        String type = call.requireStr("type").toLowerCase(java.util.Locale.ROOT);
        JsonObject credential = userCredentials(lock.id, target.id).get(key(type, call.requireStr("slot")));
        if (credential == null) {
            throw ApiException.notFound("no such credential");
        }
        credential.addProperty("name", call.requireStr("name"));
        credential.addProperty("updatedAt", java.time.Instant.now().toString());
        return Reply.success();
    }

    private Store.User lockUser(Store.Lock lock, String reference) {
        Store.User target = store.userByReference(reference);
        Store.House house = store.houses.get(lock.houseId);
        boolean credentialsOnly = target != null && house != null && house.users.containsKey(target.id)
                && knownByNameOnly(target);
        if (target == null || !lock.users.containsKey(target.id) && !credentialsOnly) {
            throw ApiException.notFound("no such user on this lock");
        }
        return target;
    }

    /** Someone without an account: no password, nothing to sign in with (POST unverifiedusers). */
    private static boolean knownByNameOnly(Store.User user) {
        return !user.hasPassword() && Store.identifiers(user).isEmpty();
    }
}
