/*
 * Gives typed access to the views of the popup_notes layout: close, delete, fullscreen and save
 * buttons, a heading, a date field and a divider. Only the three-argument inflate exists, so
 * callers must always state a parent and the attachment. Both inflate and direct calls to bind
 * build the instance through bind, which casts the root to LinearLayout and throws on the first ID
 * whose lookup returns null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class NotesPopupBinding {
  private final LinearLayout rootView;

  public final ImageButton closeButton;

  public final ImageButton deleteButton;

  public final ImageButton fullscreenButton;

  public final ImageButton saveButton;

  public final TextView headingTextView;

  public final EditText dateEditText;

  /**
   * A plain View looked up under R.id.view.
   */
  public final View divider;

  private NotesPopupBinding(LinearLayout rootView, ImageButton closeButton,
      ImageButton deleteButton, ImageButton fullscreenButton,
      ImageButton saveButton, TextView headingTextView,
      EditText dateEditText, View divider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.fullscreenButton = fullscreenButton;
    this.saveButton = saveButton;
    this.headingTextView = headingTextView;
    this.dateEditText = dateEditText;
    this.divider = divider;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload; a detached root needs a null parent with attachToParent
   * false. A true attachToParent requires a non-null parent, because addView is called on it.
   */
  public static NotesPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the popup's own root for bind. A
    // non-null parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.popup_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotesPopupBinding bind(View rootView) {
    // Updated before each lookup, so that a break leaves it holding the ID of the missing view.
    int id;
    // Any null lookup breaks to the error path below. Only the first missing ID, in the written
    // order, is ever reported.
    missingId: {
      id = R.id.btn_close;
      ImageButton closeButton = ViewFinder.findView(rootView, R.id.btn_close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton deleteButton = ViewFinder.findView(rootView, R.id.btn_delete);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      ImageButton fullscreenButton = ViewFinder.findView(rootView, R.id.btn_fullscreen);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageButton saveButton = ViewFinder.findView(rootView, R.id.btn_save);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tv_note_heading;
      TextView headingTextView = ViewFinder.findView(rootView, R.id.tv_note_heading);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.tv_notes_date;
      EditText dateEditText = ViewFinder.findView(rootView, R.id.tv_notes_date);
      if (dateEditText == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewFinder.findView(rootView, R.id.view);
      if (divider == null) {
        break missingId;
      }

      // Casting the root to LinearLayout requires the layout's root to be that type, or
      // ClassCastException follows.
      return new NotesPopupBinding((LinearLayout) rootView, closeButton, deleteButton,
          fullscreenButton, saveButton, headingTextView, dateEditText, divider);
    }
    // Turns the numeric ID into its readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
