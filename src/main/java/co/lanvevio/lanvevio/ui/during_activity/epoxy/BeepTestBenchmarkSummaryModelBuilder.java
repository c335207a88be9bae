/*
 * Fluent setter contract for BeepTestBenchmarkSummaryModel; each method returns the builder so
 * calls chain.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.View;

public interface BeepTestBenchmarkSummaryModelBuilder {
  BeepTestBenchmarkSummaryModelBuilder id(Number... number);

  BeepTestBenchmarkSummaryModelBuilder benchmarkClickListener(View.OnClickListener clickListener);
}
