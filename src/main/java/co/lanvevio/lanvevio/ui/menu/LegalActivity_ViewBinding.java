/*
 * Wires the legal screen's layout to LegalActivity. It stores the pod view, toolbar title and back
 * button in the activity's fields. It also connects five views to click handlers: the pod view to
 * podsSetup, the back button to back, and the terms, warranty and privacy rows to their own
 * methods. The three rows are only click targets and are never stored in the activity. unbind
 * clears the fields and all five listeners and may be called once.
 */
package co.lanvevio.lanvevio.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TopPodView;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  private View viewTopPod;

  private View viewBack;

  private View viewPrivacy;

  private View viewTerms;

  private View viewWarranty;

  public LegalActivity_ViewBinding(final LegalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_pod_view, "field 'topPodView' and method 'podsSetup'");
    target.topPodView = Utils.castView(view, R.id.top_pod_view, "field 'topPodView'", TopPodView.class);
    viewTopPod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.podsSetup();
      }
    });
    // The title has no click handler, so it is looked up and cast in one call.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", TextView.class);
    // The back button is kept as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "field 'toolbarBack' and method 'back'");
    target.toolbarBack = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The description names only the method, since this row has no field in the activity. Its view
    // is remembered here just for unbind.
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "method 'terms'");
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.terms();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_warranty, "method 'warranty'");
    viewWarranty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.warranty();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'privacy'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacy();
      }
    });
  }

  @Override
  public void unbind() {
    LegalActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPodView = null;
    target.tvToolbar = null;
    target.toolbarBack = null;

    // Each listener captures target, so it must be removed to let the activity be released.
    viewTopPod.setOnClickListener(null);
    viewTopPod = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
    viewWarranty.setOnClickListener(null);
    viewWarranty = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
