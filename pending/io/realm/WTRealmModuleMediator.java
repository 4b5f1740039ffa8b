/*
 * Routes persistence operations for four model classes (VoiceModel, CourseItemModel, ANRModel and
 * NetResponseCacheModel) to static methods on each class's matching proxy type. Most methods first
 * work out the model class, either from the Class argument or from an object's runtime class. They
 * step up one superclass when the object is a RealmObjectProxy, or always in createDetachedCopy.
 * The class is then compared with equals against the four classes in a fixed order, and the call
 * is delegated. Any other class ends in the exception from getMissingProxyClassException.
 * MODEL_CLASSES is the only shared state and is fixed once the class is loaded, so adding a model
 * means adding it to that set and a branch to every dispatch chain below.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.RealmObjectProxy;

/**
 * Holds no instance fields; each override is a stateless dispatch, so its result depends only on
 * its arguments and the fixed class list.
 */
@io.realm.annotations.RealmModule
class WTRealmModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * The four handled model classes. The set is wrapped unmodifiable so getModelClasses can
     * return this same instance without callers being able to add or remove entries.
     */
    private static final java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // Filled in a local HashSet first, so the static final field is assigned once, after all
        // four entries are in. A HashSet has no defined iteration order, so nothing should rely on
        // the order getModelClasses yields.
        java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<java.lang.Class<? extends io.realm.RealmModel>>();
        modelClasses.add(com.velmenex.velmenexQ.api.model.VoiceModel.class);
        modelClasses.add(com.velmenex.velmenexQ.api.model.CourseItemModel.class);
        modelClasses.add(com.velmenex.velmenexQ.api.model.ANRModel.class);
        modelClasses.add(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class);
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public io.realm.internal.Table createTable(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.SharedRealm sharedRealm) {
        // checkClass runs before the chain, and the chain still ends in a throw for any class
        // outside the four.
        checkClass(clazz);

        io.realm.internal.Table table;
        // Branches test equality on the exact Class object, so a subclass of a model class, such
        // as a proxy class, matches no branch here and reaches the throw.
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            table = io.realm.VoiceModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            table = io.realm.CourseItemModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            table = io.realm.ANRModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            table = io.realm.NetResponseCacheModelRealmProxy.initTable(sharedRealm);
        } else {
            // Throws instead of returning null, so callers never receive a null table from this
            // method.
            throw getMissingProxyClassException(clazz);
        }
        return table;

    }

    @Override
    public io.realm.RealmObjectSchema createRealmObjectSchema(Class<? extends io.realm.RealmModel> clazz, io.realm.RealmSchema realmSchema) {
        checkClass(clazz);

        io.realm.RealmObjectSchema schema;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // The chosen proxy receives realmSchema and returns the schema entry; this method only
            // picks which proxy does the work.
            schema = io.realm.VoiceModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            schema = io.realm.CourseItemModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            schema = io.realm.ANRModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            schema = io.realm.NetResponseCacheModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return schema;

    }

    @Override
    public io.realm.internal.ColumnInfo validateTable(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        io.realm.internal.ColumnInfo columnInfo;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // allowExtraColumns is passed through unchanged. The proxy's ColumnInfo is returned as
            // is, with no checks here beyond checkClass and the class match.
            columnInfo = io.realm.VoiceModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            columnInfo = io.realm.CourseItemModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            columnInfo = io.realm.ANRModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            columnInfo = io.realm.NetResponseCacheModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return columnInfo;

    }

    @Override
    public java.util.List<java.lang.String> getFieldNames(Class<? extends io.realm.RealmModel> clazz) {
        checkClass(clazz);

        java.util.List<java.lang.String> fieldNames;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // The list comes straight from the proxy and is not copied here, so changes to it are
            // not isolated from other callers.
            fieldNames = io.realm.VoiceModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            fieldNames = io.realm.CourseItemModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            fieldNames = io.realm.ANRModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            fieldNames = io.realm.NetResponseCacheModelRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return fieldNames;

    }

    @Override
    public java.lang.String getTableName(Class<? extends io.realm.RealmModel> clazz) {
        checkClass(clazz);

        java.lang.String tableName;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // The name is whatever the proxy reports; no prefix or other change is applied here.
            tableName = io.realm.VoiceModelRealmProxy.getTableName();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            tableName = io.realm.CourseItemModelRealmProxy.getTableName();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            tableName = io.realm.ANRModelRealmProxy.getTableName();
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            tableName = io.realm.NetResponseCacheModelRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return tableName;

    }

    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, java.util.List<String> excludeFields) {
        // The context object is fetched once and filled before any proxy constructor runs, so each
        // new proxy is built while it holds baseRealm, row, columnInfo, acceptDefaultValue and
        // excludeFields.
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        try {
            // baseRealm is typed Object in the signature and cast to BaseRealm here. A value of
            // another type throws ClassCastException before any proxy is made, and the finally
            // block still clears the context.
            objectContext.set((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check sits inside the try and after set, so a rejected class still leaves
            // the context cleared on the way out.
            checkClass(clazz);

            if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
                // Each branch constructs a new proxy, so every call returns a distinct object.
                // clazz.cast is a checked cast to E.
                return clazz.cast(new io.realm.VoiceModelRealmProxy());
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
                return clazz.cast(new io.realm.CourseItemModelRealmProxy());
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
                return clazz.cast(new io.realm.ANRModelRealmProxy());
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
                return clazz.cast(new io.realm.NetResponseCacheModelRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }

        } finally {
            // Clearing in finally runs on normal return and on every exception, so values set for
            // one object cannot linger into the next newInstance call that uses the same context.
            objectContext.clear();
        }

    }

    @Override
    public java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> getModelClasses() {
        // Returns the same unmodifiable set on every call.
        return MODEL_CLASSES;

    }

    /**
     * No checkClass call here, so an unknown class is caught only by the final else. A null obj
     * throws NullPointerException at getClass, because instanceof is false for null and the
     * unguarded branch is taken.
     */
    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, java.util.Map<io.realm.RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        // A managed object is a generated proxy, so its superclass is the model class
        java.lang.Class<E> clazz = obj instanceof RealmObjectProxy ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        E realmObj;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // update and the caller-owned cache map are handed to the proxy unchanged, so any
            // entries the proxy adds stay visible to the caller after return.
            realmObj = clazz.cast(io.realm.VoiceModelRealmProxy.copyOrUpdate(realm, (com.velmenex.velmenexQ.api.model.VoiceModel) obj, update, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            realmObj = clazz.cast(io.realm.CourseItemModelRealmProxy.copyOrUpdate(realm, (com.velmenex.velmenexQ.api.model.CourseItemModel) obj, update, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            realmObj = clazz.cast(io.realm.ANRModelRealmProxy.copyOrUpdate(realm, (com.velmenex.velmenexQ.api.model.ANRModel) obj, update, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            realmObj = clazz.cast(io.realm.NetResponseCacheModelRealmProxy.copyOrUpdate(realm, (com.velmenex.velmenexQ.api.model.NetResponseCacheModel) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return realmObj;

    }

    /**
     * Uses the same class resolution as copyOrUpdate, also without checkClass. This method neither
     * reads nor writes the cache itself; it only passes the caller's map on.
     */
    @Override
    public void insert(Realm realm, io.realm.RealmModel object, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        java.lang.Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            io.realm.VoiceModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.VoiceModel) object, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            io.realm.CourseItemModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.CourseItemModel) object, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            io.realm.ANRModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.ANRModel) object, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            io.realm.NetResponseCacheModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.NetResponseCacheModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }

    }

    @Override
    public void insert(Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        java.lang.Class<? extends RealmModel> clazz = null;
        // One cache, sized to the collection size, is created per call and shared by the
        // single-object insert and the iterator insert below, so both phases see the same entries.
        java.util.Map<io.realm.RealmModel,java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel,java.lang.Long>(objects.size());
        // The first element decides which proxy handles the whole batch
        while (iterator.hasNext()) {
            RealmModel object = iterator.next();
            // clazz is set only from the first element. Because of the break below, the loop body
            // runs at most once, so later elements are never inspected here and all go to the
            // first element's proxy.
            if (clazz == null) {
                clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
            }

            if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
                io.realm.VoiceModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.VoiceModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
                io.realm.CourseItemModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.CourseItemModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
                io.realm.ANRModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.ANRModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
                io.realm.NetResponseCacheModelRealmProxy.insert(realm, (com.velmenex.velmenexQ.api.model.NetResponseCacheModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Example: for three VoiceModel objects, the first is inserted above and the loop
            // breaks. The iterator, now at the second element, then goes to
            // VoiceModelRealmProxy.insert with the remaining two.
            break;
        }
        // An empty collection skips both the loop and this block, so the call returns having done
        // nothing and the null clazz is never dereferenced. A single-element collection stops
        // after the first insert.
        if (iterator.hasNext()) {
            // The iterator is passed on part-way through, so the proxy consumes only the rest and
            // the first element is not inserted twice.
            if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
                io.realm.VoiceModelRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
                io.realm.CourseItemModelRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
                io.realm.ANRModelRealmProxy.insert(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
                io.realm.NetResponseCacheModelRealmProxy.insert(realm, iterator, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

    }

    /**
     * Mirrors the single-object insert but calls each proxy's insertOrUpdate, with the same class
     * resolution and no checkClass call.
     */
    @Override
    public void insertOrUpdate(Realm realm, io.realm.RealmModel obj, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        java.lang.Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) (obj instanceof RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            io.realm.VoiceModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.VoiceModel) obj, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            io.realm.CourseItemModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.CourseItemModel) obj, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            io.realm.ANRModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.ANRModel) obj, cache);
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            io.realm.NetResponseCacheModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.NetResponseCacheModel) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }

    }

    @Override
    public void insertOrUpdate(Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        java.lang.Class<? extends RealmModel> clazz = null;
        // Uses the same two-phase pattern as the collection insert. The first element decides the
        // class and is handled alone; the rest go to that class's proxy through the shared
        // iterator and cache.
        java.util.Map<io.realm.RealmModel,java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel,java.lang.Long>(objects.size());
        // The first element decides which proxy handles the whole batch
        while (iterator.hasNext()) {
            RealmModel object = iterator.next();
            if (clazz == null) {
                clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
            }

            if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
                io.realm.VoiceModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.VoiceModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
                io.realm.CourseItemModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.CourseItemModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
                io.realm.ANRModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.ANRModel) object, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
                io.realm.NetResponseCacheModelRealmProxy.insertOrUpdate(realm, (com.velmenex.velmenexQ.api.model.NetResponseCacheModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            break;
        }
        // Example: a list of one NetResponseCacheModel ends after the loop, while a list of five
        // sends the last four through this branch in one call.
        if (iterator.hasNext()) {
            if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
                io.realm.VoiceModelRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
                io.realm.CourseItemModelRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
                io.realm.ANRModelRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
                io.realm.NetResponseCacheModelRealmProxy.insertOrUpdate(realm, iterator, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }

    }

    @Override
    public <E extends io.realm.RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        // This method neither parses nor checks json. Any JSONException comes from the proxy while
        // it reads the object, and update is passed through unchanged.
        checkClass(clazz);

        E obj;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            obj = clazz.cast(io.realm.VoiceModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            obj = clazz.cast(io.realm.CourseItemModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            obj = clazz.cast(io.realm.ANRModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            obj = clazz.cast(io.realm.NetResponseCacheModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return obj;

    }

    @Override
    public <E extends io.realm.RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws java.io.IOException {
        // Only the proxy advances the reader. For an unknown class the throw comes before any
        // proxy call, so nothing is read from the stream. An IOException raised while reading
        // reaches the caller unchanged.
        checkClass(clazz);

        E obj;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            obj = clazz.cast(io.realm.VoiceModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            obj = clazz.cast(io.realm.CourseItemModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            obj = clazz.cast(io.realm.ANRModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            obj = clazz.cast(io.realm.NetResponseCacheModelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return obj;

    }

    @Override
    public <E extends io.realm.RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass, with no instanceof check, so realmObject must be a proxy
        // instance. A plain model object would resolve to its own parent class and reach the
        // throw.
        java.lang.Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        E standaloneObj;
        if (clazz.equals(com.velmenex.velmenexQ.api.model.VoiceModel.class)) {
            // 0 is passed as the starting depth for this top-level object, alongside maxDepth. The
            // cache map is handed to the proxy unchanged.
            standaloneObj = clazz.cast(io.realm.VoiceModelRealmProxy.createDetachedCopy((com.velmenex.velmenexQ.api.model.VoiceModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.CourseItemModel.class)) {
            standaloneObj = clazz.cast(io.realm.CourseItemModelRealmProxy.createDetachedCopy((com.velmenex.velmenexQ.api.model.CourseItemModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.ANRModel.class)) {
            standaloneObj = clazz.cast(io.realm.ANRModelRealmProxy.createDetachedCopy((com.velmenex.velmenexQ.api.model.ANRModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.velmenex.velmenexQ.api.model.NetResponseCacheModel.class)) {
            standaloneObj = clazz.cast(io.realm.NetResponseCacheModelRealmProxy.createDetachedCopy((com.velmenex.velmenexQ.api.model.NetResponseCacheModel) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
        return standaloneObj;

    }

    /**
     * Reports true on every call; nothing in this class changes the answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;

    }
}
