/*
 * Wraps a multi_item layout whose root is a ConstraintLayout holding eight included children, each
 * bound through ColorCardItemBinding. inflate builds the tree, optionally attaches it and passes
 * it to bind. bind looks up item_one through item_eight in order, binds each nested item as soon
 * as it is found, and constructs the instance only if all eight exist. A missing id ends the
 * lookup and raises a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

/**
 * The layout root is reachable through the public container field, which refers to the same
 * ConstraintLayout as the private rootLayout.
 */
public final class MultiItemBinding {
  /**
   * Holds the same object as container; both come from casting the single rootView passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Each itemN field wraps the view found under the matching item id, so the eight cards are
   * reached through their own bindings rather than as raw views.
   */
  @NonNull
  public final ColorCardItemBinding itemOne;

  @NonNull
  public final ColorCardItemBinding itemTwo;

  @NonNull
  public final ColorCardItemBinding itemThree;

  @NonNull
  public final ColorCardItemBinding itemFour;

  @NonNull
  public final ColorCardItemBinding itemFive;

  @NonNull
  public final ColorCardItemBinding itemSix;

  @NonNull
  public final ColorCardItemBinding itemSeven;

  @NonNull
  public final ColorCardItemBinding itemEight;

  /**
   * Not looked up by id: bind fills it with rootView itself, so it is the layout root, not one of
   * its children.
   */
  @NonNull
  public final ConstraintLayout container;

  private MultiItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ColorCardItemBinding itemOne, @NonNull ColorCardItemBinding itemTwo,
      @NonNull ColorCardItemBinding itemThree, @NonNull ColorCardItemBinding itemFour,
      @NonNull ColorCardItemBinding itemFive, @NonNull ColorCardItemBinding itemSix,
      @NonNull ColorCardItemBinding itemSeven, @NonNull ColorCardItemBinding itemEight,
      @NonNull ConstraintLayout container) {
    this.rootLayout = rootLayout;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.container = container;
  }

  /**
   * Only this three-argument form is declared here, so callers pass parent and attachToParent
   * explicitly; a null parent with false gives a detached tree.
   */
  @NonNull
  public static MultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot
    // stays false so the call returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.multi_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiItemBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it holds the first item id that was not
    // found.
    int id;
    missingId: {
      id = R.id.item_one;
      // findChildViewById searches only the children of rootView and yields null if rootView is
      // not a ViewGroup, which sends control to the exception below.
      View itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }
      // Each nested binding is created right after its lookup, so anything
      // ColorCardItemBinding.bind throws for item_one appears before item_two is even checked.
      ColorCardItemBinding binding_itemOne = ColorCardItemBinding.bind(itemOne);

      id = R.id.item_two;
      View itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemTwo = ColorCardItemBinding.bind(itemTwo);

      id = R.id.item_three;
      View itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemThree = ColorCardItemBinding.bind(itemThree);

      id = R.id.item_four;
      View itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemFour = ColorCardItemBinding.bind(itemFour);

      id = R.id.item_five;
      View itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemFive = ColorCardItemBinding.bind(itemFive);

      id = R.id.item_six;
      View itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemSix = ColorCardItemBinding.bind(itemSix);

      id = R.id.item_seven;
      View itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemSeven = ColorCardItemBinding.bind(itemSeven);

      id = R.id.item_eight;
      View itemEight = ViewBindings.findChildViewById(rootView, id);
      if (itemEight == null) {
        break missingId;
      }
      ColorCardItemBinding binding_itemEight = ColorCardItemBinding.bind(itemEight);

      // The root is cast here and again in the constructor call; both give the same reference, and
      // a root that is not a ConstraintLayout throws ClassCastException at this first cast.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new MultiItemBinding((ConstraintLayout) rootView, binding_itemOne, binding_itemTwo,
          binding_itemThree, binding_itemFour, binding_itemFive, binding_itemSix,
          binding_itemSeven, binding_itemEight, container);
    }
    // Converts the failing id into its package:type/entry resource name for the message; the local
    // missingId and the block label share a name but not a namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
