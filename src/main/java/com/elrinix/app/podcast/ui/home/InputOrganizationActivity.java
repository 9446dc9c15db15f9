/*
 * Lets the user find an organization while typing, or fall back to a lookup by code, and then
 * points the app at that organization's server. Each edit goes to
 * OrganizationSearchViewModel.search, whose organization LiveData fills the field and whose
 * loading LiveData drives the spinner. Next uses the observed match if there is one; otherwise it
 * fetches by the trimmed text off the main thread. Either path ends in onOrganizationChosen, which
 * stores the organization, sets RetrofitClient's base URL and picks email login or single sign-on.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.OrganizationService;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.OrganizationSearchBinding;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Organization;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import rx.Observable;

/**
 * Pre-login screen of offline-mode builds: the user names an organization (or types its login
 * code), and its base URL and codes are stored so that login and every later request go to it.
 */
public class InputOrganizationActivity extends BaseActivity {
    private OrganizationSearchBinding binding;
    private OrganizationSearchViewModel viewModel;

    /**
     * A single match by name fills the field; filling it searches once more and finds the same one.
     */
    private void onOrganizationFound(Organization organization) {
        // TextUtils.equals compares characters, so the Editable and the String match by content.
        // After "acme" matches "Acme Corp", the field becomes "Acme Corp" and the search finds it
        // again; this check then stops a second setText and ends the loop.
        if (organization != null && !TextUtils.equals(organization.getName(), binding.organizationInput.getText())) {
            binding.organizationInput.setText(organization.getName());
            // Moves the cursor after the filled-in name so further typing appends to it.
            binding.organizationInput.setSelection(binding.organizationInput.length());
        }
    }

    /**
     * With no single match by name, the text is taken as the organization's login code.
     */
    private void onNextClick() {
        Organization organization = viewModel.organization.getValue();
        if (organization != null) {
            onOrganizationChosen(organization);
            return;
        }
        // The text is trimmed, so input of spaces alone does nothing, just like empty input.
        String code = binding.organizationInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // The blocking fetch sits inside map, so it runs when the chain is subscribed on the
        // schedulers RxUtils supplies, not at this call, and the subscription is kept through
        // addSubscription.
        addSubscription(Observable.just(code)
                .map(c -> new OrganizationService().fetchOrganizationByCode(c))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> {
                    binding.loadingProgress.setVisibility(View.GONE);
                    // A reply without a base URL counts as no result, since that URL is what
                    // onOrganizationChosen installs.
                    if (result != null && !TextUtils.isEmpty(result.getBase_url())) {
                        onOrganizationChosen(result);
                    } else {
                        AppUtils.showToast(R.string.no_results, this);
                    }
                }, throwable -> {
                    // Any error, including one thrown by the fetch inside map, hides the spinner
                    // and shows the network error message.
                    binding.loadingProgress.setVisibility(View.GONE);
                    AppUtils.showToast(R.string.network_error, this);
                }));
    }

    /**
     * Later requests go to the organization's server; its email login code decides between email
     * login and single sign-on.
     */
    private void onOrganizationChosen(Organization organization) {
        // Storing comes before setBaseUrl, and both come before navigation, so the login screen's
        // first requests already go to the chosen server.
        viewModel.registerEnterprise(organization.getBase_url(), organization.getCode(),
                organization.getEmail_login_code(), organization.getName(), organization.getLogo());
        RetrofitClient.setBaseUrl(organization.getBase_url());
        if (TextUtils.isEmpty(organization.getEmail_login_code())) {
            startActivity(new Intent(this, SSOLoginActivity.class));
        } else {
            NavigationUtils.INSTANCE.startLogin(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_input_orgnization);
        viewModel = new ViewModelProvider(this).get(OrganizationSearchViewModel.class);
        viewModel.organization.observe(this, organization -> onOrganizationFound(organization));
        viewModel.getLoading().observe(this, loading ->
                binding.loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE));
        binding.organizationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.search(s.toString());
            }
        });
        binding.clearQueryButton.setOnClickListener(v -> binding.organizationInput.setText(""));
        binding.nextButton.setOnClickListener(v -> onNextClick());
        // The default server stays.
        binding.skipButton.setOnClickListener(v -> NavigationUtils.INSTANCE.startLogin(this));
    }
}
