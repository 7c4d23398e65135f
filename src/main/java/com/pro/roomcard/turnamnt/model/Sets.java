/*
 * Holds a set's title, id, cat, sub and cover strings, assigned once in the constructor and read
 * back through getters. The constructor takes title before id, unlike the other models, so
 * argument order matters when building one.
 */
package com.pro.roomcard.turnamnt.model;

public class Sets {
    String title, id, cat, sub, cover, yturl;

    public Sets(String title, String id, String cat, String sub, String cover) {
        this.title = title;
        this.id = id;
        this.cat = cat;
        this.sub = sub;
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCat() {
        return cat;
    }

    public String getSub() {
        return sub;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return yturl;
    }


}
