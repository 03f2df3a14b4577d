package melbevik.rockband.lite;

/**
 * Background thread that stores the bet-mode and upgrade flags on the view; only "0", in any letter case, clears
 * the bet-mode flag.
 */
final class HelpVisibilityThread extends Thread {
    private BetUpgradeYesListener owner;
    private final String flagValue;

    HelpVisibilityThread(BetUpgradeYesListener owner, String flagValue) {
        this.owner = owner;
        this.flagValue = flagValue;
    }

    @Override
    public final void run() {
        if (this.flagValue.equalsIgnoreCase("0")) {
            this.owner.view.hasBetMode = false;
        } else {
            this.owner.view.hasBetMode = true;
        }
        // needsUpgrade is set last so readers see it after hasBetMode has been written.
        this.owner.view.needsUpgrade = true;
    }
}
