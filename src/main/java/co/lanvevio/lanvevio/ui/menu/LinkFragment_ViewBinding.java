/*
 * Wires fragment_link's views to LinkFragment. The pod view, toolbar title, back button, body text
 * and link text go into the fragment's fields. The pod view, back button and link text also get
 * click handlers that call podsSetup, back and termsLink. unbind nulls all five fields and
 * detaches the three listeners, and a second call throws.
 */
package co.lanvevio.lanvevio.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.TopPodView;

public class LinkFragment_ViewBinding implements Unbinder {
  private LinkFragment target;

  private View viewTopPod;

  private View viewBack;

  private View viewLink;

  public LinkFragment_ViewBinding(LinkFragment target, View source) {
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
    // The title and body text only receive text, so they get no listener.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "field 'toolbarBack' and method 'back'");
    target.toolbarBack = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text_link, "field 'tvText'", TextView.class);
    // The link text is both a field, filled with the link string, and the tap target that opens
    // it.
    view = Utils.findRequiredView(source, R.id.tv_link, "field 'tvLink' and method 'termsLink'");
    target.tvLink = Utils.castView(view, R.id.tv_link, "field 'tvLink'", TextView.class);
    viewLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsLink();
      }
    });
  }

  @Override
  public void unbind() {
    LinkFragment target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPodView = null;
    target.tvToolbar = null;
    target.toolbarBack = null;
    target.tvText = null;
    target.tvLink = null;

    // The listeners capture target and must be dropped along with the fields.
    viewTopPod.setOnClickListener(null);
    viewTopPod = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLink.setOnClickListener(null);
    viewLink = null;
  }
}
