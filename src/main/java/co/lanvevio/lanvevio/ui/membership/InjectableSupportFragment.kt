package co.lanvevio.lanvevio.ui.membership

/** Hilt base of the membership fragments that may hold the back action. */
abstract class InjectableSupportFragment : InjectableFragment() {

    /** Whether back may leave this screen. */
    open fun allowBackPress(): Boolean = true
}
