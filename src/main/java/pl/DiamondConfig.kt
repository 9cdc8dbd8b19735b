package pl

/**
 * The diamond recharge settings screens pass to the recharge dialog: where the recharge is started
 * from, its scene, and how many diamonds the action the user is about to take needs. Screens
 * change them before opening the dialog.
 */
object DiamondConfig {

    /** Where the recharge dialog is opened from. */
    var rechargeSource: String = "BANNER"

    /** The scene the recharge dialog reports. */
    var rechargeScene: String = "CHAT"

    /** Diamonds the pending action costs; 0 when none is pending. */
    var requireDiamond: Int = 0

    /** The scene for the recharge dialog (same as [rechargeScene]). */
    fun getConfig(): String = rechargeScene
}
