/*
 * Holds typed references to the controls of the fragment_audio layout, so a fragment can reach
 * them without further lookups. inflate creates the layout unattached, optionally adds it to the
 * parent, then calls bind. bind looks the views up in a fixed order and either returns a holder
 * with every one of them or throws, naming the first view it could not find. The root must be a
 * LinearLayout, since bind casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class FragmentAudioBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView titleText;

  private FragmentAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull ImageButton deleteButton, @NonNull ImageButton playButton, @NonNull ImageButton recordButton, @NonNull Button saveButton, @NonNull TextView timerText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.playButton = playButton;
    this.recordButton = recordButton;
    this.saveButton = saveButton;
    this.timerText = timerText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps root as the inflated layout itself, which
    // bind casts; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // code after the block can report it. For example, if delete_button is absent, id equals
    // R.id.delete_button and the message names that resource.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewFinder.findView(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewFinder.findView(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewFinder.findView(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      ImageButton recordButton = ViewFinder.findView(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewFinder.findView(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewFinder.findView(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentAudioBinding((LinearLayout) rootView, closeButton, deleteButton, playButton, recordButton, saveButton, timerText, titleText);
    }
    // Reaching here means a lookup failed; the id is turned into its resource name so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
