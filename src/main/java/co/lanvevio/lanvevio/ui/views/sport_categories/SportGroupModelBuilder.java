/*
 * Declares the chained setters for a sport group model. Each returns the builder, and
 * SportGroupModel implements all seven with its own type as the return.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories;

import UiCallbacks.Function1;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

public interface SportGroupModelBuilder {
    SportGroupModelBuilder setTitle(String str);

    SportGroupModelBuilder setSportFields(ArrayList arrayList);

    SportGroupModelBuilder setSelectedField(String str);

    SportGroupModelBuilder setModelLiveData(LiveData liveData);

    SportGroupModelBuilder setListener(Function1 function1);

    SportGroupModelBuilder setLifecycleOwner(LifecycleOwner lifecycleOwner);



    /**
     * Accepts any number of values to form the model id.
     */
    SportGroupModelBuilder setIds(Number... numberArr);
}
