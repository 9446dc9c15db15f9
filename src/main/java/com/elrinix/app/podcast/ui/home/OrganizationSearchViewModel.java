package com.elrinix.app.podcast.ui.home;

import android.app.Application;

import androidx.lifecycle.r;

import com.elrinix.app.podcast.account.OrganizationService;
import com.elrinix.app.podcast.model.Organization;
import com.elrinix.app.podcast.model.json.OrganizationResults;
import com.elrinix.app.podcast.e.DisposableViewModel;

import j.c_2;

import org.jetbrains.annotations.NotNull;

public class OrganizationSearchViewModel extends DisposableViewModel {


    public OrganizationSearchViewModel(@NotNull Application application) {
        super(application);
    }

    public r<Organization> organization = new r<>();
    private OrganizationService repository = new OrganizationService();

    private OrganizationResults searchByCode(String name,String code) {
        OrganizationResults results = fetchOrganizations(name);
        return results;
    }

    private void handleResults(OrganizationResults results) {
        if (results != null && results.getList() != null && results.getList().size() ==1) {
            organization.k(results.getList().get(0));
        } else {
            organization.k(null);
        }
    }

    private void handleError(Throwable throwable) {
        organization.k(null);
    }

    public void search(String org) {
        if(getLoading().d()) return;
        if(org.length() > 2) {
            addDisposable(c_2.f(org)
                    .h(name -> searchByCode(org,name))
                    .q(j.q.a.c())
                    .i(j.k.b.a.b())
                    .o(results -> handleResults(results), throwable -> handleError(throwable))
            );
        } else {
            organization.k(null);
        }
    }

    public OrganizationResults fetchOrganizations(String org) {
        getLoading().k(true);
        OrganizationResults results = repository.fetchOrganizationByName(org);
        getLoading().k(false);
        return results;
    }

    public void registerEnterprise(String country,String enterpriseName,String code,String email,String password) {
        repository.saveOrganization(f(),country,enterpriseName,code,email,password);
    }
}
