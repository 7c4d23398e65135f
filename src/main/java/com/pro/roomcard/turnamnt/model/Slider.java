/*
 * Holds a slide's link and image source, which SliderAdapter reads.
 */
package com.pro.roomcard.turnamnt.model;

public class Slider {
    String link, image;

    public Slider(String link, String image) {
        this.link = link;
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
