/*
 * Declares the chainable setters that SeeAllComplexModel implements, each returning the builder so
 * calls can be strung together before the model is added to a controller.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import co.lanvevio.lanvevio.ui.see_all.SeeAllItemClickListener;
import co.lanvevio.lanvevio.ui.see_all.SeeAllSelectionListener;

public interface SeeAllComplexModelBuilder {

    SeeAllComplexModelBuilder listLiveData(LiveData listLiveData);

    SeeAllComplexModelBuilder lifecycleOwner(LifecycleOwner lifecycleOwner);

    SeeAllComplexModelBuilder id(CharSequence key);

    /**
     * The implementing model stores this value as its span count.
     */
    SeeAllComplexModelBuilder totalItemCount(int totalItemCount);

    SeeAllComplexModelBuilder paginationListener(SeeAllSelectionListener paginationListener);

    SeeAllComplexModelBuilder listName(String listName);

    SeeAllComplexModelBuilder listener(SeeAllItemClickListener listener);

    SeeAllComplexModelBuilder listKey(String listKey);
}
