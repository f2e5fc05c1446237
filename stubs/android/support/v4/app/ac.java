// Stands in for the obfuscated name of the Support Library's FragmentStatePagerAdapter, with its obfuscated
// method names (getItem = a(int), getCount = b(), instantiateItem = a(ViewGroup, int)) joined to the real ones.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class ac extends FragmentStatePagerAdapter {

    public ac(FragmentManager fm) {
        super(fm);
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getCount */
    public abstract int b();

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }
}
