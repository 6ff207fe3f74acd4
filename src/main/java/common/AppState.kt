package common

/** State shared by the screens while the app runs. */
object AppState {
    /** Counts photo saves; every second one shows the interstitial. */
    @JvmField
    var adCounter: Int = 0
}
