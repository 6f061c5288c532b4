/*
 * Binds a RelativeLayout-rooted layout. inflate creates the views from the layout resource, and
 * bind resolves two buttons, a text view and a FrameLayout by id. The FrameLayout, videoContainer,
 * is only exposed; the binding adds nothing into it. An instance either holds all four children or
 * is never created.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

public final class SkyscapeActLinkBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnActLinkUnlink;

  @NonNull
  public final Button btnActlinkLater;

  @NonNull
  public final TextView txtSkyscapeActlinkDesc;

  @NonNull
  public final FrameLayout videoContainer;

  private SkyscapeActLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnActLinkUnlink, @NonNull Button btnActlinkLater,
      @NonNull TextView txtSkyscapeActlinkDesc, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.btnActLinkUnlink = btnActLinkUnlink;
    this.btnActlinkLater = btnActlinkLater;
    this.txtSkyscapeActlinkDesc = txtSkyscapeActlinkDesc;
    this.videoContainer = videoContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkyscapeActLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkyscapeActLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is withheld from the inflater so the result is the layout root. Attaching is done
    // explicitly below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_skyscape_act_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkyscapeActLinkBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in constructor order. For example, a layout missing only video_container
      // passes three checks and then reports that id.
      id = R.id.btn_act_link_unlink;
      Button btnActLinkUnlink = views.ViewFinder.findView(rootView, id);
      if (btnActLinkUnlink == null) {
        break missingId;
      }

      id = R.id.btn_actlink_later;
      Button btnActlinkLater = views.ViewFinder.findView(rootView, id);
      if (btnActlinkLater == null) {
        break missingId;
      }

      id = R.id.txt_skyscape_actlink_desc;
      TextView txtSkyscapeActlinkDesc = views.ViewFinder.findView(rootView, id);
      if (txtSkyscapeActlinkDesc == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = views.ViewFinder.findView(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // A ClassCastException here means the root view is not a RelativeLayout.
      return new SkyscapeActLinkBinding((RelativeLayout) rootView, btnActLinkUnlink,
          btnActlinkLater, txtSkyscapeActlinkDesc, videoContainer);
    }
    // getResourceName produces the failed id's resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
