/*
 * Binds the activity_purchase_options layout to twelve typed child views under a RelativeLayout
 * root: a button, two RecyclerViews, an image, a progress bar and seven text views. inflate builds
 * the view tree from XML and passes its root to bind. bind fetches each child by id in declaration
 * order and only then builds the binding. Callers reach the children through the public final
 * fields and the root through getRoot; no field changes after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.cardiacicd.R;

public final class PurchaseOptionsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUpgradeNow;

  /**
   * featureList and purchaseOptionsList are separate RecyclerViews. The binding only hands them
   * out and sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView featureList;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ProgressBar loadingLicense;

  @NonNull
  public final RecyclerView purchaseOptionsList;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtConnector;

  @NonNull
  public final TextView txtLicenseAgreement;

  @NonNull
  public final TextView txtPrivacyPolicy;

  @NonNull
  public final TextView txtRecurringBilling;

  @NonNull
  public final TextView txtTermsConditions;

  /**
   * Private, so instances come only from bind, after every argument was checked non-null.
   */
  private PurchaseOptionsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnUpgradeNow,
      @NonNull RecyclerView featureList, @NonNull ImageView imgClose,
      @NonNull ProgressBar loadingLicense, @NonNull RecyclerView purchaseOptionsList,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView txtConnector,
      @NonNull TextView txtLicenseAgreement, @NonNull TextView txtPrivacyPolicy,
      @NonNull TextView txtRecurringBilling, @NonNull TextView txtTermsConditions) {
    this.rootView = rootView;
    this.btnUpgradeNow = btnUpgradeNow;
    this.featureList = featureList;
    this.imgClose = imgClose;
    this.loadingLicense = loadingLicense;
    this.purchaseOptionsList = purchaseOptionsList;
    this.subTitle = subTitle;
    this.title = title;
    this.txtConnector = txtConnector;
    this.txtLicenseAgreement = txtLicenseAgreement;
    this.txtPrivacyPolicy = txtPrivacyPolicy;
    this.txtRecurringBilling = txtRecurringBilling;
    this.txtTermsConditions = txtTermsConditions;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. With true it would return the parent
    // instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_purchase_options, parent, false);
    // Manual attach requires a non-null parent; a null one here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseOptionsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Twelve lookups follow in this order, and the first null stops the walk. For example, a
      // layout lacking both title and txt_connector reports title, and the later ids are never
      // checked.
      id = R.id.btn_upgrade_now;
      Button btnUpgradeNow = views.ViewFinder.findView(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.feature_list;
      RecyclerView featureList = views.ViewFinder.findView(rootView, id);
      if (featureList == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = views.ViewFinder.findView(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.loading_license;
      ProgressBar loadingLicense = views.ViewFinder.findView(rootView, id);
      if (loadingLicense == null) {
        break missingId;
      }

      id = R.id.purchase_options_list;
      RecyclerView purchaseOptionsList = views.ViewFinder.findView(rootView, id);
      if (purchaseOptionsList == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = views.ViewFinder.findView(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = views.ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_connector;
      TextView txtConnector = views.ViewFinder.findView(rootView, id);
      if (txtConnector == null) {
        break missingId;
      }

      id = R.id.txt_license_agreement;
      TextView txtLicenseAgreement = views.ViewFinder.findView(rootView, id);
      if (txtLicenseAgreement == null) {
        break missingId;
      }

      id = R.id.txt_privacy_policy;
      TextView txtPrivacyPolicy = views.ViewFinder.findView(rootView, id);
      if (txtPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.txt_recurring_billing;
      TextView txtRecurringBilling = views.ViewFinder.findView(rootView, id);
      if (txtRecurringBilling == null) {
        break missingId;
      }

      id = R.id.txt_terms_conditions;
      TextView txtTermsConditions = views.ViewFinder.findView(rootView, id);
      if (txtTermsConditions == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after all lookups, so a wrong root type shows up as
      // ClassCastException only when every child was present.
      return new PurchaseOptionsBinding((RelativeLayout) rootView, btnUpgradeNow, featureList,
          imgClose, loadingLicense, purchaseOptionsList, subTitle, title, txtConnector,
          txtLicenseAgreement, txtPrivacyPolicy, txtRecurringBilling, txtTermsConditions);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    // getResourceName converts it to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
