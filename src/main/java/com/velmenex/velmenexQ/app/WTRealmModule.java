/*
 * Declares a Realm library module that groups four model classes, so a Realm configuration can
 * open a schema limited to exactly these models.
 */
package com.velmenex.velmenexQ.app;

import com.velmenex.velmenexQ.api.model.ANRModel;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.NetResponseCacheModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {ANRModel.class, VoiceModel.class, NetResponseCacheModel.class,
        CourseItemModel.class}, library = true)
public class WTRealmModule {
}
