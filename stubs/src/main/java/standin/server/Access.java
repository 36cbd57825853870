package standin.server;

/**
 * Stand-in for the app's API server: who may see and change which house and lock. A house's
 * members are its owners ("superuser") and guests ("user"); a lock's users have their own type on
 * it. Owners of a house own every lock added to it. Unknown IDs are 404, known ones the caller has
 * no part in 403 (the app reads that on locks/{lockID} as "another user owns this lock").
 */
final class Access {

    private Access() {
    }

    static Store.House house(Store store, String houseId, Store.User user) {
        Store.House house = store.houses.get(houseId);
        if (house == null) {
            throw ApiException.notFound("no such house");
        }
        if (!house.users.containsKey(user.id)) {
            throw ApiException.forbidden("not a member of this house");
        }
        return house;
    }

    static Store.House ownedHouse(Store store, String houseId, Store.User user) {
        Store.House house = house(store, houseId, user);
        if (!Store.OWNER.equals(house.users.get(user.id))) {
            throw ApiException.forbidden("only an owner of the house may do this");
        }
        return house;
    }

    static Store.Lock lock(Store store, String lockId, Store.User user) {
        Store.Lock lock = store.locks.get(lockId);
        if (lock == null) {
            throw ApiException.notFound("no such lock");
        }
        if (!lock.users.containsKey(user.id)) {
            throw ApiException.forbidden("no access to this lock");
        }
        return lock;
    }

    static Store.Lock ownedLock(Store store, String lockId, Store.User user) {
        Store.Lock lock = lock(store, lockId, user);
        if (!ownsLock(store, lock, user.id)) {
            throw ApiException.forbidden("only an owner of the lock may do this");
        }
        return lock;
    }

    static boolean ownsLock(Store store, Store.Lock lock, String userId) {
        if (Store.OWNER.equals(lock.users.get(userId))) {
            return true;
        }
        Store.House house = store.houses.get(lock.houseId);
        return house != null && Store.OWNER.equals(house.users.get(userId));
    }

    static int owners(java.util.Map<String, String> members) {
        int count = 0;
        for (String type : members.values()) {
            if (Store.OWNER.equals(type)) {
                count++;
            }
        }
        return count;
    }
}
