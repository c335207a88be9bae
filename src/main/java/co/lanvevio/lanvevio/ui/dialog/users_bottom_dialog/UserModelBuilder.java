/*
 * Chainable setters for a user row, each returning the builder; UserItemModel maps each one onto a
 * differently named setter of its base row model.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

/**
 * Builder for user row models.
 */
public interface UserModelBuilder {


    UserModelBuilder setAvatar(UiCallbacks.Function0 avatar);

    UserModelBuilder setFilterPlayerKey(String filterPlayerKey);

    UserModelBuilder setDescription(CharSequence description);

    UserModelBuilder setDisplayTopSeparator(boolean displayTopSeparator);

    UserModelBuilder setColor2(String color);

    UserModelBuilder setImageUrl2(String imageUrl);

    UserModelBuilder setName2(String name);

    UserModelBuilder setUserSelected(boolean userSelected);
}
