// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): marks the field that copyToRealmOrUpdate and insertOrUpdate match records on.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
