package co.lanvevio.lanvevio.ui.views.sport_categories;

import UiCallbacks.Function1;

public interface SportFieldModelBuilder {
    SportFieldModelBuilder setFieldName(String str);

    SportFieldModelBuilder setImageName2(String str);

    SportFieldModelBuilder setLastItem(boolean z);

    SportFieldModelBuilder setListener(Function1 function1);

    SportFieldModelBuilder setSelected6(boolean z);

    SportFieldModelBuilder setText9(CharSequence charSequence);

    /**
     * SportFieldModel stores setType as the image name and setImageName2 as the field key.
     */
    SportFieldModelBuilder setType(String str);

    SportFieldModelBuilder setFirst(boolean boo);
}
