/*
 * Holds one row of the posts list: its id and title plus the sets, cat and sub ids. PostsActivity
 * fills those three from its own intent extras rather than from the reply, so every row of one
 * list shares them.
 */
package com.pro.roomcard.turnamnt.model;

public class PostsList {
    String id, title,  sets,cat,sub;

    public PostsList(String id, String title, String sets, String cat,String sub ) {
        this.id = id;
        this.title = title;
        this.sets = sets;
        this.cat = cat;
        this.sub = sub;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSets() {
        return sets;
    }

    public String getCat() {
        return cat;
    }

    public String getSub() {
        return sub;
    }
}
