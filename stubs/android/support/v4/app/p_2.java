// p_2 is support-v4's FragmentPagerAdapter under the name TabPagerAdapter extends; it hands on to
// the real one.
package android.support.v4.app;

public abstract class p_2 extends FragmentPagerAdapter {
    public p_2(FragmentManager fm) {
        super(fm);
    }
}
