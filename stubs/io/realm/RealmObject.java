// Stand-in for Realm's Android database (io.realm), which has no JVM build: what the store keeps.
package io.realm;

public abstract class RealmObject {
}
