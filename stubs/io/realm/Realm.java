// Stand-in for Realm's Android database (io.realm), which has no JVM build: every instance opens
// the one store of this process, and writes are taken only inside a transaction.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    static final List<RealmObject> store = new ArrayList<>();

    private boolean inTransaction;

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E extends RealmObject> void copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        for (E object : objects) {
            store.add(object);
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing a Realm only works inside a transaction.");
        }
    }

    public void close() {
    }
}
