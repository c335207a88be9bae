/*
 * Keeps a working copy of one ActivityFilter's selected values while its dialog is open and shows
 * one Epoxy row per value. The constructor copies the keys and the saved selection. A row tap
 * toggles a key in the copy and tells the ElementsListener whether reset and update should be
 * active. Only updateSelectedToFilter writes the copy back to the filter.
 */
package co.lanvevio.lanvevio.ui.discover_activities.filters;

import android.view.View;

import co.lanvevio.lanvevio.tracking.analytics.Analytics;
import co.lanvevio.lanvevio.model.ActivityFilter;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

public class ElementsController extends EpoxyController implements OnModelClickListener<ElementModel_, ElementModel.ElementHolder> {

    @Override
    public void onClick(ElementModel_ model, ElementModel.ElementHolder holder, View view, int position) {
        // position indexes mElements because buildModels adds one model per entry, in that order.
        String clickedElement = mElements.get(position);
        if (mSelectedElements.contains(clickedElement)) {
            mSelectedElements.remove(clickedElement);
        } else {
            mSelectedElements.add(clickedElement);
        }
        requestModelBuild();
        mUpdatedListener.setResetEnabled(!mSelectedElements.isEmpty());
        // Update stays enabled only when the working selection differs from the saved one. Equal
        // size with every working key present in the saved list counts as unchanged, so saved [a,
        // b] and working [b, a] disable it.
        if (mSelectedElements.size() != mFilter.getSelectedElements().size()) {
            mUpdatedListener.enableUpdate();
            return;
        }
        for (String element : mSelectedElements) {
            if (!mFilter.getSelectedElements().contains(element)) {
                mUpdatedListener.enableUpdate();
                return;
            }
        }
        mUpdatedListener.disableUpdate();
    }

    private List<String> mElements;
    private List<String> mSelectedElements;
    private ActivityFilter mFilter;

    ElementsController(ElementsListener listener, ActivityFilter filter) {
        mUpdatedListener = listener;
        mFilter = filter;

        mElements = new ArrayList<>(mFilter.getElements().keySet());
        if ("category".equals(mFilter.getType())) {
            Collections.sort(mElements);
        } else if ("numeric".equals(mFilter.getType())) {
            // Numeric keys compare as ints, so "10" sorts after "2", where a string sort would put
            // it first.
            Collections.sort(mElements, (n1, n2) -> {
                int int1 = Integer.valueOf(n1);
                int int2 = Integer.valueOf(n2);
                return int1 - int2;
            });
        }

        // A copy, so row toggles leave the filter's list untouched until updateSelectedToFilter.
        mSelectedElements = new ArrayList<>(mFilter.getSelectedElements());
        mUpdatedListener.setResetEnabled(!mSelectedElements.isEmpty());
        requestModelBuild();
    }

    private ElementsListener mUpdatedListener;

    interface ElementsListener {
        void setResetEnabled(boolean enabled);
        void enableUpdate();
        void disableUpdate();
    }

    void updateSelectedToFilter() {
        Logger.info("Updating selected elements for filter: " + mFilter.getName() + ", Selected elements: " + mSelectedElements.toString());
        mFilter.setSelectedElements(new ArrayList<>(mSelectedElements));
        for (String selectedElement : mSelectedElements) {
            Analytics.logFilterSelection(mFilter.getName(), selectedElement);
        }
    }

    void resetAll() {
        mSelectedElements.clear();
        requestModelBuild();
        mUpdatedListener.setResetEnabled(false);
        // Clearing is a change worth saving only if the filter has saved selections.
        if (mFilter.getSelectedElements().size() != 0) {
            mUpdatedListener.enableUpdate();
        } else {
            mUpdatedListener.disableUpdate();
        }
    }

    @Override
    protected void buildModels() {
        for (String elementName : mElements) {

            // Using the element name as the id lets Epoxy match rows across rebuilds and rebind
            // only those whose selected flag changed.
            new ElementModel_()
                    .id((CharSequence) elementName)
                    .text(mFilter.getElements().get(elementName))
                    .selected(mSelectedElements.contains(elementName))
                    .clickListener((OnModelClickListener) this)
                    .addTo((EpoxyController) this);
        }
    }
}
