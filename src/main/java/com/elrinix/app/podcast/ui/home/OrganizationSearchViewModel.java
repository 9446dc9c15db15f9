/*
 * Looks up an organization by name off the main thread and publishes the match to observers.
 * search ignores calls while the shared loading flag is set. For input longer than two characters
 * it runs the blocking fetch on the IO scheduler, and the result or error comes back on the main
 * thread. Only a result list with exactly one entry sets organization; every other outcome posts
 * null, including short input and errors. Registration writes go straight to the same
 * OrganizationService.
 */
package com.elrinix.app.podcast.ui.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.elrinix.app.podcast.account.OrganizationService;
import com.elrinix.app.podcast.model.Organization;
import com.elrinix.app.podcast.model.json.OrganizationResults;
import com.elrinix.app.podcast.e.DisposableViewModel;

import rx.Observable;

import org.jetbrains.annotations.NotNull;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrganizationSearchViewModel extends DisposableViewModel {


    public OrganizationSearchViewModel(@NotNull Application application) {
        super(application);
    }

    public MutableLiveData<Organization> organization = new MutableLiveData<>();
    private OrganizationService repository = new OrganizationService();

    private OrganizationResults searchByCode(String name,String code) {
        OrganizationResults results = fetchOrganizations(name);
        return results;
    }

    private void handleResults(OrganizationResults results) {
        // A match must be unique. Zero hits and two or more hits both post null, so an ambiguous
        // name is treated like no match.
        if (results != null && results.getList() != null && results.getList().size() ==1) {
            organization.postValue(results.getList().get(0));
        } else {
            organization.postValue(null);
        }
    }

    private void handleError(Throwable throwable) {
        organization.postValue(null);
    }

    public void search(String org) {
        if(getLoading().getValue()) return;
        // "abc" is searched. "ab" posts null at once and leaves the loading flag untouched.
        if(org.length() > 2) {
            addDisposable(Observable.just(org)
                    .map(name -> searchByCode(org,name))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(results -> handleResults(results), throwable -> handleError(throwable))
            );
        } else {
            organization.postValue(null);
        }
    }

    public OrganizationResults fetchOrganizations(String org) {
        // postValue rather than setValue, because search calls this on an IO thread. This flag is
        // what makes search drop overlapping calls.
        getLoading().postValue(true);
        OrganizationResults results = repository.fetchOrganizationByName(org);
        getLoading().postValue(false);
        return results;
    }

    public void registerEnterprise(String country,String enterpriseName,String code,String email,String password) {
        repository.saveOrganization(getApplication(),country,enterpriseName,code,email,password);
    }
}
