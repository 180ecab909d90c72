/*
 * onCreateView queries contentUri for title and file path, builds songs from the rows, and gives
 * them to the adapter that createAdapter returns. A tap calls select and then notifies that
 * adapter, so the chosen row is redrawn highlighted before the song's path is played. contentUri,
 * createAdapter, filter and select are the points that SystemAudioListFragment overrides, so
 * filter and select must always reach the adapter that createAdapter made. play depends on
 * Music_List having created mediaPlayer before any row is tapped.
 */
package com.raltania.photocallerscreen.id;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.raltania.photocallerscreen.R;

import app.ringtone.SongAdapter;
import music.Song;

import java.util.ArrayList;

/**
 * The EXTERNAL tab: the audio on external storage, searchable by name. A tap highlights a song
 * and plays it through Music_List.mediaPlayer.
 */
public class AudioListFragment extends Fragment {
    ArrayList<Song> songs;
    SongAdapter adapter;

    Uri contentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    // The adapter holds songs itself and rewrites it when filtering, so songs is always the
    // displayed list.
    BaseAdapter createAdapter() {
        adapter = new SongAdapter(getActivity(), songs);
        return adapter;
    }

    void filter(String text) {
        adapter.filter(text);
    }

    void select(int position) {
        // selectedPosition is static, so a single highlight is shared by every SongAdapter.
        SongAdapter.selectedPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hsong_list, container, false);
        songs = new ArrayList<>();
        // The projection puts TITLE in column 0 and DATA in column 1, and the loop reads them by
        // those indexes. A null cursor leaves songs empty.
        Cursor cursor = getActivity().getContentResolver().query(contentUri(),
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }

        final BaseAdapter listAdapter = createAdapter();
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            select(position);
            listAdapter.notifyDataSetChanged();
            play(songs.get(position).getPath());
        });

        EditText search = view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so clearing the field passes an empty string to the
                // adapter's filter.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    void play(String path) {
        try {
            // Reset comes first because MediaPlayer accepts setDataSource only in its idle state,
            // whatever the previous song left it in. A failure is only logged.
            Music_List.mediaPlayer.reset();
            Music_List.mediaPlayer.setDataSource(path);
            Music_List.mediaPlayer.prepare();
            Music_List.mediaPlayer.start();
        } catch (Exception e) {
            Log.e("Play : ", "Failed " + path);
        }
    }
}
