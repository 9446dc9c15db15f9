/*
 * Reply object with underscored fields that match the JSON keys. It has getters only, so nothing
 * in this class changes an organization once it is parsed.
 */
package com.elrinix.app.podcast.model;

/**
 * A tenant found by its login code or name: its display name and logo, its code, the API base url
 * its app talks to and the code that email login sends.
 */
public class Organization {

    private String name;

    private String logo;

    private String code;

    private String base_url;

    private String email_login_code;

    public String getBase_url() {
        return base_url;
    }

    public String getCode() {
        return code;
    }

    public String getEmail_login_code() {
        return email_login_code;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Prints every field, including base_url and email_login_code.
     */
    @Override
    public String toString() {
        return "Organization{" +
                "name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", code='" + code + '\'' +
                ", base_url='" + base_url + '\'' +
                ", email_login_code='" + email_login_code + '\'' +
                '}';
    }
}
