package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.Lonestar.cardiacicd.R.ViewIds;

import binding.ViewFinder;

public final class LoginBinding {
  private final View rootView;

  public final ImageButton closeButton;

  public final MaterialButton contactSupportButton;

  public final MaterialButton loginButton;

  public final MaterialButton registerButton;

  public final MaterialButton resetPasswordButton;

  public final TextInputLayout emailInputLayout;

  public final TextView forgotPasswordTextView;

  public final TextInputLayout groupInputLayout;

  public final AppCompatImageView passwordVisibilityImage;

  public final TextInputLayout passwordInputLayout;

  public final ProgressBar progressBar;

  public final TextView signInTextView;

  public final TextInputEditText emailInput;

  public final TextInputEditText groupNameInput;

  public final TextInputEditText passwordInput;

  private LoginBinding(View rootView, ImageButton closeButton,
      MaterialButton contactSupportButton, MaterialButton loginButton,
      MaterialButton registerButton, MaterialButton resetPasswordButton,
      TextInputLayout emailInputLayout, TextView forgotPasswordTextView,
      TextInputLayout groupInputLayout, AppCompatImageView passwordVisibilityImage,
      TextInputLayout passwordInputLayout, ProgressBar progressBar,
      TextView signInTextView, TextInputEditText emailInput,
      TextInputEditText groupNameInput, TextInputEditText passwordInput) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contactSupportButton = contactSupportButton;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.resetPasswordButton = resetPasswordButton;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.groupInputLayout = groupInputLayout;
    this.passwordVisibilityImage = passwordVisibilityImage;
    this.passwordInputLayout = passwordInputLayout;
    this.progressBar = progressBar;
    this.signInTextView = signInTextView;
    this.emailInput = emailInput;
    this.groupNameInput = groupNameInput;
    this.passwordInput = passwordInput;
  }

  public View getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.btn_close;
      ImageButton closeButton = ViewFinder.find(rootView, ViewIds.btn_close);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.btn_contact_support;
      MaterialButton contactSupportButton = ViewFinder.find(rootView, ViewIds.btn_contact_support);
      if (contactSupportButton == null) {
        break missingId;
      }

      id = ViewIds.btn_login_loginpage;
      MaterialButton loginButton = ViewFinder.find(rootView, ViewIds.btn_login_loginpage);
      if (loginButton == null) {
        break missingId;
      }

      id = ViewIds.btn_register_loginpage;
      MaterialButton registerButton = ViewFinder.find(rootView, ViewIds.btn_register_loginpage);
      if (registerButton == null) {
        break missingId;
      }

      id = ViewIds.btn_reset_password;
      MaterialButton resetPasswordButton = ViewFinder.find(rootView, ViewIds.btn_reset_password);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = ViewIds.email_input_layout;
      TextInputLayout emailInputLayout = ViewFinder.find(rootView, ViewIds.email_input_layout);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_textview;
      TextView forgotPasswordTextView = ViewFinder.find(rootView, ViewIds.forgot_password_textview);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = ViewIds.group_input_layout;
      TextInputLayout groupInputLayout = ViewFinder.find(rootView, ViewIds.group_input_layout);
      if (groupInputLayout == null) {
        break missingId;
      }

      id = ViewIds.img_passwordVisibility;
      AppCompatImageView passwordVisibilityImage = ViewFinder.find(rootView, ViewIds.img_passwordVisibility);
      if (passwordVisibilityImage == null) {
        break missingId;
      }

      id = ViewIds.password_input_layout;
      TextInputLayout passwordInputLayout = ViewFinder.find(rootView, ViewIds.password_input_layout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = ViewIds.registration_ProgressBar;
      ProgressBar progressBar = ViewFinder.find(rootView, ViewIds.registration_ProgressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.signinTextView;
      TextView signInTextView = ViewFinder.find(rootView, ViewIds.signinTextView);
      if (signInTextView == null) {
        break missingId;
      }

      id = ViewIds.txt_login_email;
      TextInputEditText emailInput = ViewFinder.find(rootView, ViewIds.txt_login_email);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.txt_login_group_name;
      TextInputEditText groupNameInput = ViewFinder.find(rootView, ViewIds.txt_login_group_name);
      if (groupNameInput == null) {
        break missingId;
      }

      id = ViewIds.txt_login_password;
      TextInputEditText passwordInput = ViewFinder.find(rootView, ViewIds.txt_login_password);
      if (passwordInput == null) {
        break missingId;
      }

      return new LoginBinding(rootView, closeButton, contactSupportButton, loginButton,
          registerButton, resetPasswordButton, emailInputLayout, forgotPasswordTextView,
          groupInputLayout, passwordVisibilityImage, passwordInputLayout, progressBar,
          signInTextView, emailInput, groupNameInput, passwordInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
