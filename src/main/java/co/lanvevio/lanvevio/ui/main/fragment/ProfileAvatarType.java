/*
 * Names two avatar kinds, USER_IMAGE_NICKNAME and USER_COLOR, with no other state.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public enum ProfileAvatarType {
    USER_IMAGE_NICKNAME, USER_COLOR
}
