/*
 * Binds the views of the participant type selection toggle layout to fields. inflate builds
 * R.layout.custom_layout_participant_type_selection_toggle_view and passes its root to bind, which
 * fills every field or throws naming the first missing ID. The root ConstraintLayout serves as
 * both the private root and topLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.manage_players.add_edit_participant.ParticipantTypeSelectionToggleView;

public final class ParticipantTypeToggleBinding {
  private final ConstraintLayout rootLayout;

  /**
   * Not looked up by ID: bind passes the root itself for this field.
   */
  public final ConstraintLayout topLayout;

  /**
   * Bound from R.id.typeLayout.
   */
  public final ConstraintLayout bottomLayout;

  public final SwitchCompat toggleSwitch;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final ParticipantTypeSelectionToggleView participantToggle;

  private ParticipantTypeToggleBinding(ConstraintLayout rootLayout, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, SwitchCompat toggleSwitch, TextView labelOne,
      TextView labelTwo, ParticipantTypeSelectionToggleView participantToggle) {
    this.rootLayout = rootLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.toggleSwitch = toggleSwitch;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.participantToggle = participantToggle;
  }

  /**
   * Lookups run in field order with id set before each one, so the exception reports the ID of the
   * first view that is missing.
   */
  public static ParticipantTypeToggleBinding bind(View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // missing child can be reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.typeLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.typeLayout);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, R.id.toggleSwitch);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.participantLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, R.id.participantLabelOne);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.participantLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, R.id.participantLabelTwo);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.participantToggle;
      ParticipantTypeSelectionToggleView participantToggle = ViewBindings.findChildViewById(rootView, R.id.participantToggle);
      if (participantToggle == null) {
        break missingId;
      }

      // rootLayout is passed twice, once as the root and once as topLayout.
      return new ParticipantTypeToggleBinding(rootLayout, rootLayout, bottomLayout, toggleSwitch, labelOne, labelTwo, participantToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ParticipantTypeToggleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, with the parent used only for layout params. The addView below attaches
    // it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_layout_participant_type_selection_toggle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
