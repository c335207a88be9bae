/*
 * Holds typed references to the views of the dashed_bar_chart layout. inflate creates the view
 * tree and hands its root to bind. bind looks up five required children by ID and either returns a
 * binding wrapping them or throws, naming the first ID it could not find. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;

import com.github.mikephil.charting.charts.BarChart;

import support.ViewFinder;

public final class BarChartBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BlockedFrameLayout blockedLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  private BarChartBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
      @NonNull TextView titleText, @NonNull BlockedFrameLayout blockedLayout,
      @NonNull TextView valueText, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.chart = chart;
    this.titleText = titleText;
    this.blockedLayout = blockedLayout;
    this.valueText = valueText;
    this.labelText = labelText;
  }

  @NonNull
  public static BarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from the
    // parent's type. Attaching is always left false here and done by addView below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dashed_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarChartBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the labeled block is left early, it still holds the
    // ID that failed and can be turned into a resource name for the error.
    int id;
    missingId: {
      id = R.id.barChart;
      BarChart chart = ViewFinder.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.barLabel;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.barLockLayout;
      BlockedFrameLayout blockedLayout = ViewFinder.findChildViewById(rootView, id);
      if (blockedLayout == null) {
        break missingId;
      }

      id = R.id.moreBlueText;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.textView1099;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new BarChartBinding((ConstraintLayout) rootView, chart, titleText, blockedLayout,
          valueText, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
