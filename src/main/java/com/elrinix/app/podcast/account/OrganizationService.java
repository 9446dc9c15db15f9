/*
 * Looks up organizations by code or by name at PbConf.URL_ORGNIZATIONS, and stores or clears the
 * chosen organization's settings in preferences. Both fetch methods call execute() and so block
 * the calling thread; they must not run on the main thread. Any exception is logged and gives
 * null, and an empty response body gives null as well, so callers must handle null. The
 * saveOrganization method writes five preference keys and clearSavedOrganization removes those
 * same five.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Organization;
import com.elrinix.app.podcast.model.json.OrganizationResults;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrganizationService {
    @NotNull
    private final String logTag;

    /**
     * The class's simple name is used as the Logger tag for every message this service logs.
     */
    public OrganizationService() {
        String simpleName = OrganizationService.class.getSimpleName();
        this.logTag = simpleName;
    }

    @Nullable
    public final Organization fetchOrganizationByCode(@Nullable String orCode) {
        Organization organization = null;
        try {
            // The cast trusts the body type of the API method. Any failure, not just an
            // IOException, is caught below.
            organization = (Organization) RetrofitClient.getRestApi().reqOrganizationByCode(PbConf.URL_ORGNIZATIONS, orCode).execute().body();
        } catch (Exception e) {
            Logger.t(logTag).i("error: " + e);
        }
        Logger.t(logTag).e("request organization result = " + organization);
        return organization;
    }

    @Nullable
    public final OrganizationResults fetchOrganizationByName(@Nullable String orName) {
        OrganizationResults organizationResults = null;
        try {
            organizationResults = (OrganizationResults) RetrofitClient.getRestApi().reqOrganizationByName(PbConf.URL_ORGNIZATIONS, orName).execute().body();
        } catch (Exception e) {
            Logger.t(logTag).i("error: " + e);
        }
        Logger.t(logTag).e("request organization result = " + organizationResults);
        return organizationResults;
    }

    /**
     * Null values are passed straight to PrefsUtils.putString. The key "base_url_key" holds the
     * organization's base URL.
     */
    public final void saveOrganization(@NotNull Context context, @Nullable String baseUrl, @Nullable String orCode, @Nullable String emailLoginCode, @Nullable String orgName, @Nullable String orgLogo) {
        Logger.i("save organization: %s, %s", baseUrl, orCode);
        PrefsUtils.putString(context, "enterprise_code", orCode);
        PrefsUtils.putString(context, "base_url_key", baseUrl);
        PrefsUtils.putString(context, "email_login_code", emailLoginCode);
        PrefsUtils.putString(context, "enterprise_org_logo", orgLogo);
        PrefsUtils.putString(context, "enterprise_org_name", orgName);
    }

    public final void clearSavedOrganization(@NotNull Context context) {
        PrefsUtils.remove(context, "base_url_key");
        PrefsUtils.remove(context, "enterprise_code");
        PrefsUtils.remove(context, "email_login_code");
        PrefsUtils.remove(context, "enterprise_org_logo");
        PrefsUtils.remove(context, "enterprise_org_name");
    }
}
