/*
 * Exposes typed handles to the email login form's views and a bindable EmailLoginViewModel slot
 * that a subclass binds in both directions. The views are the login button, both inputs, the
 * register row, a progress bar and a title bar.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.ui.home.EmailLoginViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class LoginFormBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final LinearLayout registerLayout;
    @NonNull
    public final EditText passwordInput;
    /**
     * The subclass reads this during binding. The LiveData it holds drive the two inputs and the
     * progress bar.
     */
    @Bindable
    protected EmailLoginViewModel mViewModel;

    /**
     * Stores six of the views passed in as fields. The int goes unchanged to ViewDataBinding.
     */
    protected LoginFormBinding(Object obj, View view, int i, Button button, EditText editText, EditText editText2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar, TitleBar titleBar, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        super(obj, view, i);
        this.loginButton = button;
        this.accountInput = editText;
        this.passwordInput = editText2;
        this.registerLayout = linearLayout2;
        this.loadingBar = progressBar;
        this.titleBar = titleBar;
    }

    @NonNull
    public final Button loginButton;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Implementations store the model and schedule a rebind. The inputs pick up its values on the
     * next binding pass.
     */
    public abstract void setViewModel(@Nullable EmailLoginViewModel emailLoginViewModel);
}
