/*
 * Plain data whose public fields are named after the JSON keys name, city and area; the nested
 * CityBean gives each city its list of area names as plain strings.
 */
package com.velmenex.velmenexQ.business.profile.bean;

import com.quavimex.android.bean.BaseBean;

import java.util.List;

/**
 * A province of assets/province.json with its cities and their areas. toString is the name the
 * picker shows.
 */
public class JsonBean extends BaseBean {
    public String name;
    public List<CityBean> city;

    @Override
    public String toString() {
        return name;
    }

    public static class CityBean extends BaseBean {
        public String name;
        public List<String> area;
    }
}
