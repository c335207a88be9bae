/*
 * Writes the given MembershipManager into the fragment's membershipManager field, replacing any
 * earlier value; a null argument is stored as given.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import membership.MembershipManager;

public abstract class ListFieldInjector {
    public static void injectListField(CreateActivityFragment2 createActivityFragment2, MembershipManager membershipManager) {
        createActivityFragment2.membershipManager = membershipManager;
    }
}
