/*
 * onCreate makes the shared mediaPlayer before the pager builds the tabs, so the fragments always
 * find a player. onPause resets the player without releasing it.
 */
package com.raltania.photocallerscreen.id;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.raltania.photocallerscreen.R;

import app.ringtone.TabPagerAdapter;

/**
 * The music list: a SYSTEM and an EXTERNAL tab of songs. Both tabs play through mediaPlayer.
 */
public class Music_List extends FragmentActivity {
    public static MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmusic_list);
        // Each onCreate makes a new player and replaces the static reference that both tabs read.
        mediaPlayer = new MediaPlayer();
        ViewPager pager = findViewById(R.id.pager);
        // The support fragment manager is used because the tabs are support-library fragments.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onPause() {
        // Playback stops when the list is left.
        mediaPlayer.reset();
        super.onPause();
    }
}
