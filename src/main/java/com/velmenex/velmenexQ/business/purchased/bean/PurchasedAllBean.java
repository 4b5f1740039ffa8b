/*
 * Holds one purchased course as public fields and converts it into the bean that playback uses.
 * The conversion copies only part of the record. Picture, content, theme and team text,
 * illustration, url, type, series flag, units and courseType are not carried over.
 */
package com.velmenex.velmenexQ.business.purchased.bean;

import com.quavimex.android.bean.BaseBean;
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean;

public class PurchasedAllBean extends BaseBean {

    public String course_picture;
    public int id;
    public String title;
    public String content;
    public String theme_intro;
    public String team_name;
    public String team_intro;
    public String person_title;
    public String person_synopsis;
    public int applauds;
    public String hits;
    public String speech_url;
    public String speech_time;
    public int count;
    public String price;
    public String operator;
    public String illustration;
    public String url;
    public int type;
    public String create_time;
    public String speech_img;
    public String speech_images;
    public int is_series_course;
    public String units;
    public int increasedCourseCount;
    public int courseType;

    /**
     * Builds a new PlayMicroLessonBean on each call. Fields are copied by value or as immutable
     * strings, so later edits to this record do not reach the result. The buy status is the
     * constant 1 and is not read from any field.
     */
    public PlayMicroLessonBean toPlayMicroLessonBean(){
        PlayMicroLessonBean playMicroLessonBean = new PlayMicroLessonBean();
        playMicroLessonBean.setId(id);
        playMicroLessonBean.setTitle(title);
        playMicroLessonBean.setPerson_title(person_title);
        playMicroLessonBean.setPerson_synopsis(person_synopsis);
        playMicroLessonBean.setApplauds(applauds);
        playMicroLessonBean.setHits(hits);
        playMicroLessonBean.setSpeech_url(speech_url);
        playMicroLessonBean.setSpeech_time(speech_time);
        playMicroLessonBean.setCreate_time(create_time);
        playMicroLessonBean.setBuyStatus(1);//已经购买
        playMicroLessonBean.setCount(count);
        playMicroLessonBean.setOperator(operator);
        playMicroLessonBean.setPrice(price);
        playMicroLessonBean.setSpeech_img(speech_img);
        playMicroLessonBean.setSpeech_images(speech_images);
        playMicroLessonBean.setIncreasedCourseCount(increasedCourseCount);
        return playMicroLessonBean;
    }
}
