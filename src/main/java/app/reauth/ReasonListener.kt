package app.reauth

/** The host of UserReasonFragment. */
interface ReasonListener {
    /** The user closed the reason screen without going on. */
    fun onCloseRequested()

    /** The user chose a reason and confirmed. */
    fun onReasonSubmitted()
}
