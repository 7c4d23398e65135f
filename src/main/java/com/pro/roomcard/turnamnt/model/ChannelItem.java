/*
 * Holds the sub_id, cat_id, title, cover and yturl strings of one entry, set once in the
 * constructor and read through getters. getSubCover returns the cover field, and since the fields
 * are package-private, classes in the model package can still write them.
 */
package com.pro.roomcard.turnamnt.model;

public class ChannelItem {
    String sub_id, cat_id, title, cover, yturl;

    public ChannelItem(String sub_id, String cat_id, String title, String cover, String yturl) {
        this.sub_id = sub_id;
        this.cat_id = cat_id;
        this.title = title;
        this.cover = cover;
        this.yturl = yturl;
    }

    public String getSubId() {
        return sub_id;
    }

    public String getCatId() {
        return cat_id;
    }

    public String getSubCover() {
        return cover;
    }

    public String getYturl() {
        return yturl;
    }

    public String getTitle() {
        return title;
    }
}
