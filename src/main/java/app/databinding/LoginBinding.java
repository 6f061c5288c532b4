/*
 * Gives typed access to the views of the activity_login layout: the action buttons, three input
 * layouts with their edit fields, a password visibility image, a progress bar and text labels.
 * inflate creates the layout, optionally adds it to a parent and hands the root to bind; bind can
 * also be called directly on an existing root. bind resolves each ID in a fixed order and throws
 * on the first null lookup, and only then calls the private constructor, so each child field of a
 * returned instance is non-null. The root is kept as a plain View and is never cast.
 */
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

import views.ViewFinder;

public final class LoginBinding {
  /**
   * Declared as View and passed through uncast, so bind accepts a root of any type for this
   * layout.
   */
  private final View rootView;

  public final ImageButton closeButton;

  public final MaterialButton contactSupportButton;

  /**
   * Looked up under R.id.btn_login_loginpage; the register button below uses
   * R.id.btn_register_loginpage.
   */
  public final MaterialButton loginButton;

  public final MaterialButton registerButton;

  public final MaterialButton resetPasswordButton;

  public final TextInputLayout emailInputLayout;

  public final TextView forgotPasswordTextView;

  public final TextInputLayout groupInputLayout;

  /**
   * Looked up under R.id.img_passwordVisibility.
   */
  public final AppCompatImageView passwordVisibilityImage;

  public final TextInputLayout passwordInputLayout;

  /**
   * Looked up under R.id.registration_ProgressBar.
   */
  public final ProgressBar progressBar;

  public final TextView signInTextView;

  /**
   * This field and the next two are looked up under R.id.txt_login_email,
   * R.id.txt_login_group_name and R.id.txt_login_password, respectively.
   */
  public final TextInputEditText emailInput;

  public final TextInputEditText groupNameInput;

  public final TextInputEditText passwordInput;

  /**
   * Reached only from bind, after every lookup has returned non-null. The argument order must
   * match that call, because several parameters share a type and a swap would still compile.
   */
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

  /**
   * Inflates detached and with no parent, so the root gets no parent-derived layout parameters.
   */
  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root instead of the
    // parent. Attaching happens by hand below, and bind always receives the root itself.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    // Set before each lookup so that, after a break, it identifies the view that was absent.
    int id;
    // Any null lookup breaks to the error path, and later IDs are not looked up. For example, if
    // btn_close is found but btn_contact_support is not, the block exits with id equal to
    // R.id.btn_contact_support and the message reports that name.
    missingId: {
      id = R.id.btn_close;
      ImageButton closeButton = ViewFinder.findView(rootView, R.id.btn_close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_contact_support;
      MaterialButton contactSupportButton = ViewFinder.findView(rootView, R.id.btn_contact_support);
      if (contactSupportButton == null) {
        break missingId;
      }

      id = R.id.btn_login_loginpage;
      MaterialButton loginButton = ViewFinder.findView(rootView, R.id.btn_login_loginpage);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.btn_register_loginpage;
      MaterialButton registerButton = ViewFinder.findView(rootView, R.id.btn_register_loginpage);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.btn_reset_password;
      MaterialButton resetPasswordButton = ViewFinder.findView(rootView, R.id.btn_reset_password);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewFinder.findView(rootView, R.id.email_input_layout);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password_textview;
      TextView forgotPasswordTextView = ViewFinder.findView(rootView, R.id.forgot_password_textview);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.group_input_layout;
      TextInputLayout groupInputLayout = ViewFinder.findView(rootView, R.id.group_input_layout);
      if (groupInputLayout == null) {
        break missingId;
      }

      id = R.id.img_passwordVisibility;
      AppCompatImageView passwordVisibilityImage = ViewFinder.findView(rootView, R.id.img_passwordVisibility);
      if (passwordVisibilityImage == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewFinder.findView(rootView, R.id.password_input_layout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.registration_ProgressBar;
      ProgressBar progressBar = ViewFinder.findView(rootView, R.id.registration_ProgressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.signinTextView;
      TextView signInTextView = ViewFinder.findView(rootView, R.id.signinTextView);
      if (signInTextView == null) {
        break missingId;
      }

      id = R.id.txt_login_email;
      TextInputEditText emailInput = ViewFinder.findView(rootView, R.id.txt_login_email);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.txt_login_group_name;
      TextInputEditText groupNameInput = ViewFinder.findView(rootView, R.id.txt_login_group_name);
      if (groupNameInput == null) {
        break missingId;
      }

      id = R.id.txt_login_password;
      TextInputEditText passwordInput = ViewFinder.findView(rootView, R.id.txt_login_password);
      if (passwordInput == null) {
        break missingId;
      }

      // The root is passed as is, with no cast, so this return cannot fail once all lookups have
      // succeeded.
      return new LoginBinding(rootView, closeButton, contactSupportButton, loginButton,
          registerButton, resetPasswordButton, emailInputLayout, forgotPasswordTextView,
          groupInputLayout, passwordVisibilityImage, passwordInputLayout, progressBar,
          signInTextView, emailInput, groupNameInput, passwordInput);
    }
    // Resolves the failing ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, naming the missing view, rather than leaving a null field to be found
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
