/*
 * Holds a category's id, title and list of subcategories. The list reference is stored as given,
 * so later changes made through that list show up in getSubCategories.
 */
package com.pro.roomcard.turnamnt.model;

import java.util.List;

public class Category {
    String id, title;
    List<SubCategory> subCategories;

    public Category(String id, String title, List<SubCategory> subCategories) {
        this.id = id;
        this.title = title;
        this.subCategories = subCategories;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }
}
