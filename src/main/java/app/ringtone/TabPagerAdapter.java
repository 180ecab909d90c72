/*
 * Supplies two tabbed pages: index 0 is a SystemAudioListFragment titled SYSTEM, and index 1 is an
 * AudioListFragment titled EXTERNAL.
 */
package app.ringtone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltania.photocallerscreen.id.AudioListFragment;
import com.raltania.photocallerscreen.id.SystemAudioListFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    AudioListFragment externalFragment;
    SystemAudioListFragment systemFragment;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * Each call builds a new fragment and keeps it in the matching field, replacing the earlier
     * one. Any other index returns null, and getPageTitle does the same.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                systemFragment=new SystemAudioListFragment();
                return systemFragment;
            case 1:
                externalFragment = new AudioListFragment();
                return externalFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "SYSTEM";
        else if (position == 1) return "EXTERNAL";
        return null;
    }
}
