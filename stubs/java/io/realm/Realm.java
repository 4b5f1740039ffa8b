package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Stand-in for Realm's Realm (the served one needs a native library and a bytecode transformer): one
 * in-memory store shared by every instance, holding the stored rows of each model class in insertion
 * order. Fields are read and written by name through reflection on the model's own fields (not static,
 * transient or @Ignore). Writes take one lock from beginTransaction to commit or cancel; after a commit,
 * the live results of open instances are requeried and their listeners told, on the thread (looper) that
 * made them. Only the members this app calls.
 */
public final class Realm implements Closeable {

    /** The body of {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Rows per model class; every access holds its lock. */
    static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final List<RealmResults<?>> LIVE = new ArrayList<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static volatile boolean initialised;

    private volatile boolean closed;
    /** Field values of every row, and the tables, as they were when this instance's write began. */
    private Map<RealmModel, Object[]> valuesBefore;
    private Map<Class<?>, List<RealmModel>> tablesBefore;

    private Realm() {
    }

    /**
     * The context is ignored and only a flag is set; Realm's init also loads its native library
     * and keeps the context.
     */
    public static void init(Context context) {
        initialised = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialised) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new instance on every call, each closed on its own; Realm hands back one
        // reference-counted instance per thread instead.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A second begin on the same thread does not throw here, as Realm's does: the lock is
     * reentrant and the outer write's snapshot is replaced.
     */
    public void beginTransaction() {
        WRITE.lock();
        synchronized (TABLES) {
            valuesBefore = new IdentityHashMap<>();
            tablesBefore = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : TABLES.entrySet()) {
                tablesBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmModel row : e.getValue()) {
                    valuesBefore.put(row, values(row));
                }
            }
        }
    }

    public void commitTransaction() {
        Map<RealmModel, Object[]> before = valuesBefore;
        valuesBefore = null;
        tablesBefore = null;
        List<RealmResults<?>> live;
        synchronized (LIVE) {
            live = new ArrayList<>(LIVE);
        }
        WRITE.unlock();
        for (RealmResults<?> results : live) {
            results.onCommit(before);
        }
    }

    /** Puts every table and every row's fields back as they were when the write began. */
    public void cancelTransaction() {
        synchronized (TABLES) {
            TABLES.clear();
            TABLES.putAll(tablesBefore);
            for (Map.Entry<RealmModel, Object[]> e : valuesBefore.entrySet()) {
                setValues(e.getKey(), e.getValue());
            }
        }
        valuesBefore = null;
        tablesBefore = null;
        WRITE.unlock();
    }

    /** Runs the body in one write; a body that throws has its changes undone and the throw goes on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object, or copies it over the stored row with the same primary key; returns the stored row. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // A class with no @PrimaryKey gets a new row on each call here; Realm's
        // copyToRealmOrUpdate refuses such a class.
        return upsert(object);
    }

    public void insertOrUpdate(RealmModel object) {
        upsert(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (TABLES) {
            List<RealmModel> table = TABLES.get(clazz);
            if (table != null) {
                table.clear();
            }
        }
    }

    /** Closes this instance only: its results stop following the store. */
    @Override
    public void close() {
        // Rows already read stay usable after close here; with Realm, reading a managed object of
        // a closed instance throws.
        closed = true;
        synchronized (LIVE) {
            LIVE.removeIf(results -> results.realm == this);
        }
    }

    boolean isClosed() {
        return closed;
    }

    void track(RealmResults<?> results) {
        synchronized (LIVE) {
            LIVE.add(results);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E upsert(E object) {
        // No write transaction is checked for here or in delete, unlike Realm, which throws when
        // the store is changed outside one.
        Class<E> clazz = (Class<E>) object.getClass();
        synchronized (TABLES) {
            List<RealmModel> table = TABLES.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(clazz, table);
            }
            if (indexOf(table, object) >= 0) {
                return object;
            }
            Field key = primaryKey(clazz);
            E row = null;
            for (RealmModel stored : table) {
                if (key != null && Objects.equals(get(key, stored), get(key, object))) {
                    row = (E) stored;
                    break;
                }
            }
            if (row == null) {
                row = newRow(clazz);
                table.add(row);
            }
            setValues(row, values(object));
            return row;
        }
    }

    static void remove(RealmModel row) {
        synchronized (TABLES) {
            List<RealmModel> table = TABLES.get(row.getClass());
            int i = table == null ? -1 : indexOf(table, row);
            if (i >= 0) {
                table.remove(i);
            }
        }
    }

    static int indexOf(List<?> list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** The stored fields of a model class, its superclasses' included (up to RealmObject). */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                                && !f.isAnnotationPresent(Ignore.class)) {
                            f.setAccessible(true);
                            fields.add(f);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object[] values(RealmModel row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = get(fields.get(i), row);
        }
        return values;
    }

    private static void setValues(RealmModel row, Object[] values) {
        List<Field> fields = fields(row.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(row, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static <E> E newRow(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }
}
