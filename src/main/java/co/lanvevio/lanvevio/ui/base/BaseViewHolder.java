/*
 * Epoxy calls bindView with the row's view when it creates the holder; ButterKnife then fills the
 * subclass's annotated fields from that view.
 */
package co.lanvevio.lanvevio.ui.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;

import butterknife.ButterKnife;

/** An Epoxy holder whose @BindView fields ButterKnife binds from the row's view. */
public abstract class BaseViewHolder extends EpoxyHolder {

  @Override
  protected void bindView(@NonNull View itemView) {
    ButterKnife.bind(this, itemView);
  }
}
