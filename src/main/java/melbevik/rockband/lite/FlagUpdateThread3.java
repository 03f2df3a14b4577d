/*
 * On its own thread, sets the owner's view saveHistoryOnFinish: "0" in any letter case clears it,
 * and any other string sets it.
 */
package melbevik.rockband.lite;

final class FlagUpdateThread3 extends Thread {
    private NoUpgradeListener owner;

    private final String value;

    FlagUpdateThread3(NoUpgradeListener owner, String value) {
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
    }
}
