// Stands in for the obfuscated name of the Support Library's FragmentTransaction: hands its calls on to the real one.
package android.support.v4.app;

public class ad {

    private final FragmentTransaction transaction;

    ad(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public ad a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** replace */
    public ad b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** addToBackStack */
    public ad a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** setCustomAnimations */
    public ad a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    /** remove */
    public ad a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
