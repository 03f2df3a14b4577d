/*
 * On its own thread, sets saveHistoryOnFinish ("0" in any case clears it, anything else sets it),
 * then always sets checkUpgradeOnFinish on the listener's view.
 */
package melbevik.rockband.lite;

final class UpgradeStatusThread extends Thread {
    private UpgradeYesListener5 owner;

    private final String value;

    UpgradeStatusThread(UpgradeYesListener5 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        if (value.equalsIgnoreCase("0")) {
            owner.view.saveHistoryOnFinish = false;
        } else {
            owner.view.saveHistoryOnFinish = true;
        }
        owner.view.checkUpgradeOnFinish = true;
    }
}
