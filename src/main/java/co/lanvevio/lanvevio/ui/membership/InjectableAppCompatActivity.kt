package co.lanvevio.lanvevio.ui.membership

/** Hilt base of the membership dialogs' host activity. */
abstract class InjectableAppCompatActivity : InjectableComponentActivity()
