/*
 * Drives the music picker. openMusicList registers a fake media store under MediaStore's
 * authority, opens Music_List through Home's music button and finds the two tab lists by adapter
 * type. The tests build rows through the adapters' getView and click rows and the set-dot button.
 * They then check static state that the clicks set (RingtoneSongAdapter.selectedPosition and
 * Music_List.mediaPlayer), along with the ringtone setting and the latest toast.
 */
package com.raltania.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ringtone.RingtoneSongAdapter;

import com.raltania.photocallerscreen.id.Home_Activity;
import com.raltania.photocallerscreen.id.Music_List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicListTest {
    Music_List music;
    /**
     * Filled in by openMusicList: system is the list whose adapter is a RingtoneSongAdapter, and
     * external is the other one.
     */
    ListView system, external;

    /** The host's media store, with two songs in each table. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row has two values, so a projection of any length other than two makes addRow
            // throw; the first value fills whichever column the app names first.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored, so the search test checks filtering done by
            // the app, not by this query. Any URI other than the internal one gets the sdcard
            // songs.
            boolean internal = uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
            cursor.addRow(internal ? new Object[]{"Bell", "/system/media/Bell.ogg"} : new Object[]{"Rock Song", "/sdcard/Rock.mp3"});
            cursor.addRow(internal ? new Object[]{"Chime", "/system/media/Chime.ogg"} : new Object[]{"Jazz", "/sdcard/Jazz.mp3"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert reports row 1 in the table it was given, which is why the ringtone test
            // expects the internal URI followed by /1.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The music button opens the list. */
    @Before
    public void openMusicList() {
        // Registered before Home starts, so every query the app sends to MediaStore.AUTHORITY
        // lands in Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Home_Activity home = Host.home();
        // The shadow player rejects a data source it has no media info for; here 1000 is the
        // duration and 0 the preparation delay, in ms, for the row the test plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/system/media/Chime.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));

        home.findViewById(R.id.music).performClick();
        // Music_List is built from the intent Home started, so it gets whatever extras Home put in
        // it.
        music = Robolectric.buildActivity(Music_List.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = music.findViewById(R.id.pager);
        // A child page without R.id.list is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.list);
            if (list == null) continue;
            // The adapter type tells the tabs apart, so the order of the pager's children does not
            // matter.
            if (list.getAdapter() instanceof RingtoneSongAdapter) system = list;
            else external = list;
        }
    }

    static String name(ListView list, int position) {
        // Builds a new row for the position instead of reading one on screen, so it works on a
        // list that has not been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.listtext)).getText().toString();
    }

    @Test
    public void bothTabsListSongsAndTapPlaysAndHighlights() {
        ViewPager pager = music.findViewById(R.id.pager);
        assertEquals("SYSTEM", pager.getAdapter().getPageTitle(0));
        assertEquals("EXTERNAL", pager.getAdapter().getPageTitle(1));
        // Two rows per tab, one for each row that Media returns.
        assertEquals(2, system.getCount());
        assertEquals("Chime", name(system, 1));
        assertEquals("Jazz", name(external, 1));

        // The click passes a null view, so the listener has to work without one; row 1 is Chime,
        // the song given media info above.
        system.performItemClick(null, 1, 1);
        assertEquals(1, RingtoneSongAdapter.selectedPosition);
        // The colour is read from a newly built row, so this checks what getView draws for the
        // selected position.
        TextView row = system.getAdapter().getView(1, null, system).findViewById(R.id.listtext);
        assertEquals(music.getResources().getColor(R.color.topbar), row.getCurrentTextColor());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Music_List.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource("/system/media/Chime.ogg"), shadowOf(Music_List.mediaPlayer).getDataSource());
    }

    @Test
    public void searchFiltersByNameAndEmptyShowsAll() {
        // The search box sits in the same page layout as the list, so it is found through the
        // list's parent.
        EditText search = ((ViewGroup) external.getParent()).findViewById(R.id.search);
        // ROCK in upper case still finds Rock Song, and the count is read straight after, so
        // filtering must ignore case and take effect within setText.
        search.setText("ROCK");
        assertEquals(1, external.getCount());
        assertEquals("Rock Song", name(external, 0));
        search.setText("");
        assertEquals(2, external.getCount());
    }

    @Test
    public void setDotMakesSongTheRingtoneOnYesOnly() {
        Context context = music;
        // Row 0 of the system list is Bell from the internal table.
        system.getAdapter().getView(0, null, system).findViewById(R.id.setdot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves RINGTONE unset, which reads as null here.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE));

        // A second dialog is opened because the first one was dismissed.
        system.getAdapter().getView(0, null, system).findViewById(R.id.setdot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        String ringtone = Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE);
        // Media.insert answered with id 1 in the internal table, so the app stores
        // INTERNAL_CONTENT_URI/1 as the ringtone.
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/1", ringtone);
        assertEquals(context.getString(R.string.ring_changed), ShadowToast.getTextOfLatestToast());
    }
}
