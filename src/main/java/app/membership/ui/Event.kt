/*
 * ViewPlans is the only value, so a when over Event has one branch.
 */
package app.membership.ui

/** What the upgrade screen shows next. */
enum class Event {
    ViewPlans
}
