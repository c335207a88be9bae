/*
 * Only two values, so a when over it needs just Swipe and Click branches.
 */
package app.slider

/** What moved the carousel to a page: the user's swipe, or a click that scrolls it on. */
enum class ScrollOrigin {
    Swipe,
    Click
}
