package com.velmenex.velmenexQ.realm;

import com.velmenex.velmenexQ.realm.model.AudioRealmModel;

import io.realm.annotations.RealmModule;

/*
1,	realm
realm主要是面向实体类，也就是普通的pojo，通过编程的方式就可以直接方便的实现增删改查操作，方便许多。
 */
@RealmModule(classes = {AudioRealmModel.class})
public class WTModule {}
