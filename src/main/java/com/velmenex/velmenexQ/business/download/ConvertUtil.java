/*
 * Copies each Realm audio record into a new play bean, returning a fresh list in query order that
 * holds no Realm objects. One method builds micro-lesson beans and the other builds lesson beans,
 * each a separate field-by-field copy. An empty result gives an empty list.
 */
package com.velmenex.velmenexQ.business.download;

import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean;
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean;
import com.velmenex.velmenexQ.realm.model.AudioRealmModel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtil {

    /**
     * Reads the records by index up to the size read once at the start, so the list has exactly
     * that many beans.
     */
    public static List<PlayMicroLessonBean> ConvertRealmResultsToMicroLessonList(RealmResults<AudioRealmModel> realmResults){
        int size = realmResults.size();
        List<PlayMicroLessonBean> beanList = new ArrayList<>();
        for(int i=0;i<size;i++){
            AudioRealmModel item = realmResults.get(i);
            PlayMicroLessonBean model = new PlayMicroLessonBean();
            model.setId(item.getId());
            model.setTitle(item.getTitle());
            model.setSpeech_img(item.getPicture());
            model.setSpeech_url(item.getUrl());
            model.setSpeech_time(item.getTime());
            model.setOperator(item.getOperator());
            // The buy status is not copied from the record; every micro-lesson bean gets the fixed
            // value 1.
            model.setBuyStatus(1);
            beanList.add(model);
        }
        return beanList;
    }

    public static List<PlayLessonBean> ConvertRealmResultsToCourseItemModelList(RealmResults<AudioRealmModel> realmResults){
        int size = realmResults.size();
        List<PlayLessonBean> beanList = new ArrayList<>();
        for(int i=0;i<size;i++){
            AudioRealmModel item = realmResults.get(i);
            PlayLessonBean model = new PlayLessonBean();
            // The ids are crossed: the bean's id takes the record's cid and the bean's cid takes
            // the record's id.
            model.setId(item.getCid());
            model.setCid(item.getId());
            model.setAudio_picture(item.getPicture());
            model.setAudio_time(item.getTime());
            model.setCtitle(item.getTitle());
            model.setAudio_url(item.getUrl());
            model.setOperator(item.getOperator());
            beanList.add(model);
        }
        return beanList;
    }

}
