package melbevik.rockband.lite;

/**
 * Background thread that stores the help flag on the view; only "0", in any letter case, hides
 * help.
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
            this.owner.view.helpVisible = false;
        } else {
            this.owner.view.helpVisible = true;
        }
        // helpLoaded is set last so readers see it after helpVisible has been written.
        this.owner.view.helpLoaded = true;
    }
}
