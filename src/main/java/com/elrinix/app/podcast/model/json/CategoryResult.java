/*
 * Nothing here sets either field, so both stay null unless the reply fills them. getCategories can
 * return null when the reply has no list.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Category;

import java.util.List;

/**
 * Server reply listing the company's categories.
 */
public class CategoryResult {

    private String error;

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "CategoryResult{" +
                "error='" + error + '\'' +
                ", categories=" + categories +
                '}';
    }
}
