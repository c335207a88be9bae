/*
 * Binds the device_chart layout: a line chart, ten value text views, four linear layouts, and a
 * footer group with text, an icon, a progress bar, a linear layout and error text. inflate always
 * inflates unattached and hands the root to bind. bind fetches the twenty children in the order
 * the constructor takes them and stops at the first null, throwing with that ID's resource name.
 * The root is cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import com.github.mikephil.charting.charts.LineChart;

import support.ViewFinder;

/**
 * Each field is final and set once in the private constructor, so instances come only from bind.
 */
public final class ChartDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView firstValue;

  @NonNull
  public final TextView secondValue;

  @NonNull
  public final TextView thirdValue;

  @NonNull
  public final TextView fourthValue;

  @NonNull
  public final TextView fifthValue;

  @NonNull
  public final TextView sixthValue;

  @NonNull
  public final TextView seventhValue;

  @NonNull
  public final TextView eighthValue;

  @NonNull
  public final TextView ninthValue;

  @NonNull
  public final TextView tenthValue;

  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final LinearLayout layoutC;

  @NonNull
  public final LinearLayout layoutD;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView errorText;

  /**
   * The parameter order must match the argument order in bind's return. Many parameters share the
   * TextView type, so swapping two would still compile but bind the wrong views.
   */
  private ChartDetailBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart chart,
      @NonNull TextView firstValue, @NonNull TextView secondValue, @NonNull TextView thirdValue,
      @NonNull TextView fourthValue, @NonNull TextView fifthValue, @NonNull TextView sixthValue,
      @NonNull TextView seventhValue, @NonNull TextView eighthValue, @NonNull TextView ninthValue,
      @NonNull TextView tenthValue, @NonNull LinearLayout layoutA, @NonNull LinearLayout layoutB,
      @NonNull LinearLayout layoutC, @NonNull LinearLayout layoutD, @NonNull TextView footerText,
      @NonNull ImageView icon, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout footerLayout, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.chart = chart;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
    this.fifthValue = fifthValue;
    this.sixthValue = sixthValue;
    this.seventhValue = seventhValue;
    this.eighthValue = eighthValue;
    this.ninthValue = ninthValue;
    this.tenthValue = tenthValue;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.layoutD = layoutD;
    this.footerText = footerText;
    this.icon = icon;
    this.progressBar = progressBar;
    this.footerLayout = footerLayout;
    this.errorText = errorText;
  }

  @NonNull
  public static ChartDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means bind always receives the
    // layout's own root rather than the parent, which is what the ConstraintLayout cast in bind
    // expects.
    View root = inflater.inflate(R.layout.device_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. With twenty sequential checks, only the first
    // missing view is named: if both layout_b and trial_days were absent, only layout_b is
    // reported.
    int id;
    missingId: {
      id = R.id.bleChart;
      LineChart chart = ViewFinder.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.first_values;
      TextView firstValue = ViewFinder.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.second_values;
      TextView secondValue = ViewFinder.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      id = R.id.sensorThirdValue;
      TextView thirdValue = ViewFinder.findChildViewById(rootView, id);
      if (thirdValue == null) {
        break missingId;
      }

      id = R.id.sensorFourthValue;
      TextView fourthValue = ViewFinder.findChildViewById(rootView, id);
      if (fourthValue == null) {
        break missingId;
      }

      id = R.id.sensorFifthValue;
      TextView fifthValue = ViewFinder.findChildViewById(rootView, id);
      if (fifthValue == null) {
        break missingId;
      }

      id = R.id.sensorSixthValue;
      TextView sixthValue = ViewFinder.findChildViewById(rootView, id);
      if (sixthValue == null) {
        break missingId;
      }

      id = R.id.sensorSeventhValue;
      TextView seventhValue = ViewFinder.findChildViewById(rootView, id);
      if (seventhValue == null) {
        break missingId;
      }

      id = R.id.sensorEighthValue;
      TextView eighthValue = ViewFinder.findChildViewById(rootView, id);
      if (eighthValue == null) {
        break missingId;
      }

      id = R.id.sensorNinthValue;
      TextView ninthValue = ViewFinder.findChildViewById(rootView, id);
      if (ninthValue == null) {
        break missingId;
      }

      id = R.id.sensorTenthValue;
      TextView tenthValue = ViewFinder.findChildViewById(rootView, id);
      if (tenthValue == null) {
        break missingId;
      }

      // The four linear layouts are required just like the text views. A layout lacking any of
      // layout_a to layout_d makes bind throw rather than leave a field null.
      id = R.id.layout_a;
      LinearLayout layoutA = ViewFinder.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = R.id.layout_b;
      LinearLayout layoutB = ViewFinder.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = R.id.layout_c;
      LinearLayout layoutC = ViewFinder.findChildViewById(rootView, id);
      if (layoutC == null) {
        break missingId;
      }

      id = R.id.layout_d;
      LinearLayout layoutD = ViewFinder.findChildViewById(rootView, id);
      if (layoutD == null) {
        break missingId;
      }

      // Field names differ from the IDs from here on. footerText comes from moreBlueText, icon
      // from connectionState, progressBar from serviceProgress and errorText from trial_days, so
      // search by ID, not by field name, when changing the layout.
      id = R.id.moreBlueText;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.connectionState;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.serviceProgress;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.trial_days;
      TextView errorText = ViewFinder.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The cast to ConstraintLayout is
      // not guarded by the labeled block and throws ClassCastException for any other root type.
      return new ChartDetailBinding((ConstraintLayout) rootView, chart, firstValue, secondValue,
          thirdValue, fourthValue, fifthValue, sixthValue, seventhValue, eighthValue, ninthValue,
          tenthValue, layoutA, layoutB, layoutC, layoutD, footerText, icon, progressBar,
          footerLayout, errorText);
    }
    // Reached only by break. The message carries the resource name of id, so an absent
    // sensorSixthValue is reported under that name even though the field is sixthValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
