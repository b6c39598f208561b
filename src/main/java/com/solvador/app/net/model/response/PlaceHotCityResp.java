/*
 * Hot cities grouped under tags: each group pairs a tagname with its own list of cities.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.CitiesBean;

import java.util.List;

import lombok.Data;

/**
 * 热门城市：按标签分组
 */
@Data
public class PlaceHotCityResp {
    private List<TagsBean> tags;

    @Data
    public static class TagsBean {
        private String tagname;
        private List<CitiesBean> cities;
    }
}
