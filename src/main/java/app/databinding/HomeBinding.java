/*
 * Holds typed references to the views of the activity_home layout, so callers can reach them
 * without repeated lookups. An instance comes from inflate, which inflates the layout and may
 * attach it to a parent, or from bind when the root is already inflated. Both paths end in bind,
 * the only caller of the private constructor. bind resolves each ID in a fixed order and throws on
 * the first lookup that returns null, so each child field of a returned instance holds a non-null
 * view. Every field is final and set once, and the class keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.telbeza.Lonestar.cardiacicd.R;
import com.ogaclejapan.arclayout.ArcLayout;

import views.ViewFinder;

public final class HomeBinding {
  /**
   * The inflated layout root, returned by getRoot. bind casts it to RelativeLayout, so a root of
   * another type makes bind throw ClassCastException after all lookups have succeeded.
   */
  private final RelativeLayout rootView;

  public final ImageView aboutGalaxyImage;

  public final ImageView buzzImage;

  public final DrawerLayout drawerLayout;

  public final FrameLayout fragmentContainer;

  public final ArcLayout galaxyArcLayout;

  public final ImageView galaxyFab;

  public final RelativeLayout galaxyMenuLayout;

  /**
   * Looked up under R.id.navigation_galaxy.
   */
  public final NavigationView galaxyNavigationView;

  public final ImageView nclexImage;

  /**
   * Looked up under R.id.settings_drawer_layout, not under an ID matching this field's name.
   */
  public final NavigationView settingsNavigationView;

  public final ImageView settingsGalaxyImage;

  public final RelativeLayout sideMenuLayout;

  public final ImageView skillshubImage;

  public final ImageView smlLibraryImage;

  /**
   * Looked up under R.id.txt_version.
   */
  public final TextView versionTextView;

  public final ImageView userProfileImage;

  public final ArcLayout userSettingArcLayout;

  public final ImageView userSettingFab;

  public final RelativeLayout userSettingMenuLayout;

  public final ImageView usmleImage;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each argument
   * arrives already checked. The argument order must match the call in bind position for position,
   * because many parameters share a type and a swap would still compile.
   */
  private HomeBinding(RelativeLayout rootView, ImageView aboutGalaxyImage,
      ImageView buzzImage, DrawerLayout drawerLayout,
      FrameLayout fragmentContainer, ArcLayout galaxyArcLayout,
      ImageView galaxyFab, RelativeLayout galaxyMenuLayout,
      NavigationView galaxyNavigationView, ImageView nclexImage,
      NavigationView settingsNavigationView, ImageView settingsGalaxyImage,
      RelativeLayout sideMenuLayout, ImageView skillshubImage,
      ImageView smlLibraryImage, TextView versionTextView,
      ImageView userProfileImage, ArcLayout userSettingArcLayout,
      ImageView userSettingFab, RelativeLayout userSettingMenuLayout,
      ImageView usmleImage) {
    this.rootView = rootView;
    this.aboutGalaxyImage = aboutGalaxyImage;
    this.buzzImage = buzzImage;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.galaxyArcLayout = galaxyArcLayout;
    this.galaxyFab = galaxyFab;
    this.galaxyMenuLayout = galaxyMenuLayout;
    this.galaxyNavigationView = galaxyNavigationView;
    this.nclexImage = nclexImage;
    this.settingsNavigationView = settingsNavigationView;
    this.settingsGalaxyImage = settingsGalaxyImage;
    this.sideMenuLayout = sideMenuLayout;
    this.skillshubImage = skillshubImage;
    this.smlLibraryImage = smlLibraryImage;
    this.versionTextView = versionTextView;
    this.userProfileImage = userProfileImage;
    this.userSettingArcLayout = userSettingArcLayout;
    this.userSettingFab = userSettingFab;
    this.userSettingMenuLayout = userSettingMenuLayout;
    this.usmleImage = usmleImage;
  }

  /**
   * Returns the same object that was handed to bind, for setContentView or for adding to a
   * hierarchy.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no parent to derive layout
   * parameters for the root from.
   */
  public static HomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, and attachment is done by hand below. With attaching on,
    // inflate would return the parent rather than the layout root, and bind must receive the root
    // itself. Passing parent still lets the inflater build layout parameters that suit the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // parent must be non-null whenever attachToParent is true, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeBinding bind(View rootView) {
    // Holds the ID being resolved. Each step assigns it before its lookup, so when a break leaves
    // the block it names the view that was missing.
    int id;
    // Labeled block: a null lookup breaks out to the error path below and skips the constructor,
    // so reaching the return means every lookup succeeded. Lookups run in the order written and
    // stop at the first failure. For example, if both buzz and usmle are absent, the message names
    // buzz and usmle is never looked up.
    missingId: {
      id = R.id.about_galaxy;
      ImageView aboutGalaxyImage = ViewFinder.findView(rootView, R.id.about_galaxy);
      if (aboutGalaxyImage == null) {
        break missingId;
      }

      id = R.id.buzz;
      ImageView buzzImage = ViewFinder.findView(rootView, R.id.buzz);
      if (buzzImage == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewFinder.findView(rootView, R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewFinder.findView(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.galaxy_arc_layout;
      ArcLayout galaxyArcLayout = ViewFinder.findView(rootView, R.id.galaxy_arc_layout);
      if (galaxyArcLayout == null) {
        break missingId;
      }

      id = R.id.galaxy_fab;
      ImageView galaxyFab = ViewFinder.findView(rootView, R.id.galaxy_fab);
      if (galaxyFab == null) {
        break missingId;
      }

      id = R.id.galaxy_menu_layout;
      RelativeLayout galaxyMenuLayout = ViewFinder.findView(rootView, R.id.galaxy_menu_layout);
      if (galaxyMenuLayout == null) {
        break missingId;
      }

      id = R.id.navigation_galaxy;
      NavigationView galaxyNavigationView = ViewFinder.findView(rootView, R.id.navigation_galaxy);
      if (galaxyNavigationView == null) {
        break missingId;
      }

      id = R.id.nclex;
      ImageView nclexImage = ViewFinder.findView(rootView, R.id.nclex);
      if (nclexImage == null) {
        break missingId;
      }

      id = R.id.settings_drawer_layout;
      NavigationView settingsNavigationView = ViewFinder.findView(rootView, R.id.settings_drawer_layout);
      if (settingsNavigationView == null) {
        break missingId;
      }

      id = R.id.settings_galaxy;
      ImageView settingsGalaxyImage = ViewFinder.findView(rootView, R.id.settings_galaxy);
      if (settingsGalaxyImage == null) {
        break missingId;
      }

      id = R.id.side_menu_layout;
      RelativeLayout sideMenuLayout = ViewFinder.findView(rootView, R.id.side_menu_layout);
      if (sideMenuLayout == null) {
        break missingId;
      }

      id = R.id.skillshub;
      ImageView skillshubImage = ViewFinder.findView(rootView, R.id.skillshub);
      if (skillshubImage == null) {
        break missingId;
      }

      id = R.id.sml_library;
      ImageView smlLibraryImage = ViewFinder.findView(rootView, R.id.sml_library);
      if (smlLibraryImage == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView versionTextView = ViewFinder.findView(rootView, R.id.txt_version);
      if (versionTextView == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ImageView userProfileImage = ViewFinder.findView(rootView, R.id.user_profile);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.user_setting_arc_layout;
      ArcLayout userSettingArcLayout = ViewFinder.findView(rootView, R.id.user_setting_arc_layout);
      if (userSettingArcLayout == null) {
        break missingId;
      }

      id = R.id.user_setting_fab;
      ImageView userSettingFab = ViewFinder.findView(rootView, R.id.user_setting_fab);
      if (userSettingFab == null) {
        break missingId;
      }

      id = R.id.user_setting_menu_layout;
      RelativeLayout userSettingMenuLayout = ViewFinder.findView(rootView, R.id.user_setting_menu_layout);
      if (userSettingMenuLayout == null) {
        break missingId;
      }

      id = R.id.usmle;
      ImageView usmleImage = ViewFinder.findView(rootView, R.id.usmle);
      if (usmleImage == null) {
        break missingId;
      }

      // The RelativeLayout cast ties this binding to a layout whose root is that type.
      return new HomeBinding((RelativeLayout) rootView, aboutGalaxyImage, buzzImage, drawerLayout,
          fragmentContainer, galaxyArcLayout, galaxyFab, galaxyMenuLayout, galaxyNavigationView,
          nclexImage, settingsNavigationView, settingsGalaxyImage, sideMenuLayout, skillshubImage,
          smlLibraryImage, versionTextView, userProfileImage, userSettingArcLayout, userSettingFab,
          userSettingMenuLayout, usmleImage);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time instead of surfacing later as a null dereference at
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
