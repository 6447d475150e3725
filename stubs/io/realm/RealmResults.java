// Stand-in for Realm's Android database (io.realm), which has no JVM build: the objects a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public void deleteAllFromRealm() {
        realm.checkInTransaction();
        Realm.store.removeAll(this);
        clear();
    }
}
