/*
 * A single entry point that injects the dependencies of whatever screen object is passed as
 * target.
 */
package co.lanvevio.lanvevio.ui.membership

/** The component's injector for the membership and referral screens' Hilt bases. */
interface MembershipInjector {
    fun injectMembershipScreen(target: Any)
}
