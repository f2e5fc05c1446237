// Stands in for the obfuscated name of the Support Library's FragmentManager: hands its calls on to the real manager.
package android.support.v4.app;

public class x {

    private final FragmentManager manager;

    public x(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public ad a() {
        return new ad(manager.beginTransaction());
    }

    /** executePendingTransactions */
    public boolean c() {
        return manager.executePendingTransactions();
    }
}
