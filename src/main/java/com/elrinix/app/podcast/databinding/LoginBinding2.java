/*
 * Exposes the login form's button, two text inputs, progress bar and two text links, and holds the
 * EmailLoginViewModel that the layout reads from. LoginBindingImpl2 implements setViewModel and
 * drives every view update from that model.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;

public abstract class LoginBinding2 extends ViewDataBinding {

    @NonNull
    public final Button loginButton;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView registerText;
    @NonNull
    public final TextView helpText;
    /**
     * Read by the inverse text listeners and by executeBindings in LoginBindingImpl2. While it is
     * null, edits are not written back and every bound value resolves to its default.
     */
    @Bindable
    protected EmailLoginViewModel viewModel;

    protected LoginBinding2(Object _bindingComponent, View _root, int _localFieldCount, Button loginButton, EditText emailInput, EditText passwordInput, ImageView logoImage, ProgressBar progressBar, TextView emailText, TextView needHelpText, TextView passwordText, TextView word, TextView registerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.registerText = registerText;
        // The needHelpText argument is stored under the name helpText. LoginBindingImpl2 attaches
        // the model's refresh click listener to it.
        this.helpText = needHelpText;
    }

    public abstract void setViewModel(@Nullable EmailLoginViewModel viewModel);
}
