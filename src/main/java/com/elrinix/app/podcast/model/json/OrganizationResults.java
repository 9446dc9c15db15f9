/*
 * Unlike the other replies, this one has no error field. getList returns the matches, or null when
 * the reply has no list.
 */
package com.elrinix.app.podcast.model.json;

import com.elrinix.app.podcast.model.Organization;

import java.util.List;

/**
 * Organizations whose name matches a search.
 */
public class OrganizationResults {

    private List<Organization> list;

    public List<Organization> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "OrganizationResults{" +
                "list=" + list +
                '}';
    }
}
