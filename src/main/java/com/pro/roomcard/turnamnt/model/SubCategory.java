/*
 * Holds one subcategory's id, cat_id, title and cover strings, in the order the constructor takes
 * them. The getters return them unchanged.
 */
package com.pro.roomcard.turnamnt.model;

public class SubCategory {
    String id, cat_id, title, cover, yturl;

    public SubCategory(String id, String cat_id, String title, String cover) {
        this.id = id;
        this.cat_id = cat_id;
        this.title = title;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getyturl() {
        return yturl;
    }
}
