package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's RealmQuery: conditions on fields named as in the model, all of which a row must
 * meet. A value whose type does not fit the field is refused, as Realm does. Only the members this app calls.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, value, false);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, null, true);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, null, false);
    }

    /** Rows whose text field holds the given text anywhere. */
    public RealmQuery<E> contains(String fieldName, String value) {
        Field field = checked(fieldName, value);
        conditions.add(row -> {
            Object v = Realm.get(field, row);
            return v != null && ((String) v).contains(value);
        });
        return this;
    }

    /** Live results: they follow the store after each commit until this query's Realm instance is closed. */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        realm.track(results);
        return results;
    }

    /** The first matching stored row, or null. */
    public E findFirst() {
        // Returns the stored object itself, not a managed proxy: setting its fields changes the
        // store at once, with no write transaction and no listener told.
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> rows() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.TABLES) {
            List<RealmModel> table = Realm.TABLES.get(clazz);
            if (table != null) {
                for (RealmModel row : table) {
                    if (matches(row)) {
                        rows.add(clazz.cast(row));
                    }
                }
            }
        }
        return rows;
    }

    private boolean matches(Object row) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> where(String fieldName, Object value, boolean equal) {
        Field field = checked(fieldName, value);
        conditions.add(row -> same(Realm.get(field, row), value) == equal);
        return this;
    }

    private Field checked(String fieldName, Object value) {
        // A dotted name that follows a link is not resolved and throws here; Realm's queries
        // accept such paths.
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean fits = value == null
                || (value instanceof Number ? Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class)
                : value instanceof Boolean ? type == boolean.class || type == Boolean.class
                : type.isInstance(value));
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is " + type.getSimpleName()
                    + ", not " + value.getClass().getSimpleName());
        }
        return field;
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(stored, value);
    }
}
