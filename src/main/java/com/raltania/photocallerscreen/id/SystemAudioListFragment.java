/*
 * Reuses the parent's query, list, search and playback. It changes only the content Uri, to
 * internal audio, and sends filter and select to a RingtoneSongAdapter, whose static
 * selectedPosition is separate from SongAdapter's.
 */
package com.raltania.photocallerscreen.id;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import app.ringtone.RingtoneSongAdapter;

/**
 * The SYSTEM tab: the device's ringtones, listed through RingtoneSongAdapter.
 */
public class SystemAudioListFragment extends AudioListFragment {
    RingtoneSongAdapter ringtoneAdapter;

    @Override
    Uri contentUri() {
        return MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    }

    @Override
    BaseAdapter createAdapter() {
        ringtoneAdapter = new RingtoneSongAdapter(getActivity(), songs);
        return ringtoneAdapter;
    }

    @Override
    void filter(String text) {
        ringtoneAdapter.filter(text);
    }

    @Override
    void select(int position) {
        RingtoneSongAdapter.selectedPosition = position;
    }
}
