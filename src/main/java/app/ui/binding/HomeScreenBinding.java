/*
 * Gives the home screen typed, final references to the views of the home_screen layout: fifteen
 * public fields, one of them the root itself and one a nested DetailBarBinding for the toolbar.
 * inflate produces the layout's root and hands it to bind. bind checks the views one by one in a
 * fixed order and returns an instance only when every lookup succeeds. The first null lookup ends
 * the chain and is reported as a NullPointerException carrying that view's resource name. The
 * constructor is private, so bind is the only path to an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class HomeScreenBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final CoordinatorLayout coordinator;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Bound to the view with id fragmentHost.
   */
  public final FragmentContainerView fragmentContainer;

  /**
   * Bound to headerImage; logoImage below is a separate view.
   */
  public final ImageView image;

  public final ImageView logoImage;

  /**
   * Same object as rootView, cast in bind; it is exposed as a public field, while rootView is
   * reached only through getRoot.
   */
  public final ConstraintLayout rootLayout;

  /**
   * Bound to the id list.
   */
  public final RecyclerView recyclerView;

  public final SearchBarView searchBar;

  /**
   * The three buttons map to ids by position in bind: firstButton to daily, secondButton to
   * monthly, thirdButton to weekly.
   */
  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final RadioGroup radioGroup;

  /**
   * Wraps the view with id toolbar in its own binding, so that view's inner views are reached
   * through this field.
   */
  public final DetailBarBinding toolbar;

  /**
   * Bound to headerTitle.
   */
  public final TextView titleText;

  private HomeScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinator,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView image,
      @NonNull ImageView logoImage, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull SearchBarView searchBar,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull RadioGroup radioGroup, @NonNull DetailBarBinding toolbar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.image = image;
    this.logoImage = logoImage;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root instead of parent, which bind
    // needs. Passing attachToParent as true needs a non-null parent, since addView is then called
    // on it.
    View root = inflater.inflate(R.layout.home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar != null) {
        id = R.id.coordinator;
        CoordinatorLayout coordinator = ViewFinder.findChildViewById(rootView, id);
        if (coordinator != null) {
          id = R.id.collapsingToolbar;
          CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
          if (collapsingToolbar != null) {
            id = R.id.fragmentHost;
            FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
            if (fragmentContainer != null) {
              id = R.id.headerImage;
              ImageView image = ViewFinder.findChildViewById(rootView, id);
              if (image != null) {
                id = R.id.logoImage;
                ImageView logoImage = ViewFinder.findChildViewById(rootView, id);
                if (logoImage != null) {
                  // The root is cast here, in the middle of the chain. A root that is not a
                  // ConstraintLayout throws ClassCastException before list and the views after it
                  // are checked.
                  ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                  id = R.id.list;
                  RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
                  if (recyclerView != null) {
                    id = R.id.searchBar;
                    SearchBarView searchBar = ViewFinder.findChildViewById(rootView, id);
                    if (searchBar != null) {
                      id = R.id.daily;
                      Button firstButton = ViewFinder.findChildViewById(rootView, id);
                      if (firstButton != null) {
                        id = R.id.monthly;
                        Button secondButton = ViewFinder.findChildViewById(rootView, id);
                        if (secondButton != null) {
                          id = R.id.weekly;
                          Button thirdButton = ViewFinder.findChildViewById(rootView, id);
                          if (thirdButton != null) {
                            id = R.id.radioGroup;
                            RadioGroup radioGroup = ViewFinder.findChildViewById(rootView, id);
                            if (radioGroup != null) {
                              View toolbar_v;
                              id = R.id.toolbar;
                              toolbar_v = ViewFinder.findChildViewById(rootView, id);
                              if (toolbar_v != null) {
                                // Only the toolbar view itself is checked here; its inner views
                                // are left to DetailBarBinding.bind.
                                DetailBarBinding toolbar = DetailBarBinding.bind(toolbar_v);
                                id = R.id.headerTitle;
                                TextView titleText = ViewFinder.findChildViewById(rootView, id);
                                if (titleText != null) {
                                  return new HomeScreenBinding((ConstraintLayout) rootView, appBar,
                                      coordinator, collapsingToolbar, fragmentContainer, image,
                                      logoImage, rootLayout, recyclerView, searchBar, firstButton,
                                      secondButton, thirdButton, radioGroup, toolbar, titleText);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // Reached only after a null lookup. id keeps the value set just before the failed lookup; for
    // example, a missing radioGroup leaves id at R.id.radioGroup, and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
