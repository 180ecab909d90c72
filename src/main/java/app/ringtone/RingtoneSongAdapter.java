/*
 * Backs a song list view in which each row shows a song name, highlighted when its index equals
 * the shared selectedPosition, a round icon picked by row index, and a button that opens a yes/no
 * dialog. Confirming the dialog adds the song's file to the MediaStore audio table as a ringtone
 * and makes it the default phone ringtone. filter narrows the shown rows by a name search against
 * a full copy taken in the constructor. All sizes are scaled from a 1080 by 1920 reference screen.
 */
package app.ringtone;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltania.photocallerscreen.R;
import com.raltania.photocallerscreen.id.Music_List;
import music.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class RingtoneSongAdapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater = null;
    /**
     * The caller's own list, not a copy, so when filter clears and refills it the caller's list
     * changes too.
     */
    private ArrayList<Song> displayed;
    /**
     * Copy of the songs passed to the constructor, and filter always searches it, so songs hidden
     * by one search come back in the next. Later changes to the caller's list do not reach it.
     */
    private ArrayList<Song> allSongs;
    /**
     * Static, so one value is shared by every instance of this class. -1 matches no row, so
     * nothing is highlighted, and the value is compared with the row index in the current,
     * possibly filtered, list.
     */
    public static int selectedPosition = -1;
    Typeface typeface;

    public RingtoneSongAdapter(Context context, ArrayList<Song> songList) {
        this.context = context;
        this.displayed = songList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allSongs = new ArrayList<Song>();
        allSongs.addAll(songList);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "montserrat.regular.ttf");
    }

    public void showRingtoneDialog(final String path) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Must come before setContentView, because Android rejects window features once content
        // has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hset_ringtone);

        LinearLayout mainLay = dialog.findViewById(R.id.mainLay);
        // Scales from a 1080 by 1920 reference, multiplying before dividing so integer math keeps
        // precision: a 720 by 1280 screen gives 720*960/1080 = 640 wide and 1280*388/1920 = 258
        // high, with 258.67 truncated.
        LinearLayout.LayoutParams mainLayParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 960 / 1080, context.getResources().getDisplayMetrics().heightPixels * 388 / 1920);
        mainLay.setLayoutParams(mainLayParams);

        ImageView yes = dialog.findViewById(R.id.yes);
        ImageView no = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.title);
        title.setTypeface(typeface);

        // The buttons are 255 by 100 on the reference screen, so 170 by 66 on 720 by 1280. The 40
        // px right margin on no, 26 px there, spaces it from yes.
        LinearLayout.LayoutParams noparam = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 255 / 1080, context.getResources().getDisplayMetrics().heightPixels * 100 / 1920);
        noparam.setMargins(0, 0, context.getResources().getDisplayMetrics().widthPixels * 40 / 1080, 0);
        no.setLayoutParams(noparam);

        LinearLayout.LayoutParams yesparam = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 255 / 1080, context.getResources().getDisplayMetrics().heightPixels * 100 / 1920);
        yes.setLayoutParams(yesparam);

        // The dialog closes whether or not setRingtone succeeds, because its failures are only
        // logged.
        yes.setOnClickListener(v -> {
            setRingtone(path);
            dialog.dismiss();
        });

        no.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    public void setRingtone(String path) {
        // Strips the folder and extension for the title, so "/music/tone.mp3" gives "tone". A name
        // with no "." is kept whole.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String title = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA,
                path);
        values.put(MediaStore.MediaColumns.TITLE,
                title);
        // File.length returns 0 for a missing file, so SIZE is 0 in that case.
        values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST,
                context.getResources().getString(R.string.app_name));
        // Marks the row as a ringtone and not as a notification, alarm or music track.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri mUri;
        try {
            // Picks the audio content URI that matches the path's location, then removes any
            // earlier row with the same DATA path, so after the insert one entry holds that file.
            mUri = MediaStore.Audio.Media.getContentUriForPath(path);
            context.getContentResolver().delete(
                    mUri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri newUri = context.getContentResolver().insert(mUri, values);
            Log.e("", "=====Enter ====" + newUri);
            // Makes the new row the system default ringtone, a write that needs permission to
            // modify system settings.
            RingtoneManager.setActualDefaultRingtoneUri(
                    context, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(context, context.getString(R.string.ring_changed), Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            // Any exception from the delete, the insert or the settings write ends up here and is
            // only logged, so the success toast is skipped.
            Log.e("", "Error" + e.getMessage());
        }
    }

    /**
     * Matches by substring, ignoring case under the default locale, so the query Rock shows a song
     * named Soft rock. An empty query restores every song from allSongs. notifyDataSetChanged
     * makes the list redraw with the new count.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        displayed.clear();
        if (charText.length() == 0) {
            displayed.addAll(allSongs);
        } else {
            for (Song s : allSongs) {
                if (s.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    displayed.add(s);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayed.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and sets layout params, the listener and colors
        // again below, so nothing from the row's earlier position carries over.
        View vi = convertView;
        if (convertView == null)

            vi = inflater.inflate(R.layout.hsong_adapter, null);
        RelativeLayout mainLay = vi.findViewById(R.id.mainLay);
        // The row is 175 px high on the reference 1920 height, so 116 px on a 1280-high screen.
        LinearLayout.LayoutParams mainLayparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 175 / 1920);
        mainLay.setLayoutParams(mainLayparam);

        TextView songName = vi.findViewById(R.id.listtext);

        ImageView imageView = vi.findViewById(R.id.thumb_img);
        // The icon is 135 by 135 on the reference screen, 90 by 90 on 720 by 1280, centred
        // vertically with a 30 px left margin (20 px there).
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 135 / 1080,
                context.getResources().getDisplayMetrics().heightPixels * 135 / 1920);
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParam.setMargins(context.getResources().getDisplayMetrics().widthPixels * 30 / 1080, 0, 0, 0);
        imageView.setLayoutParams(iconParam);

        ImageView setDot = vi.findViewById(R.id.setdot);

        // The listener is replaced on every bind, so a recycled row opens the song at its current
        // position. It calls reset on Music_List.mediaPlayer before the dialog appears.
        setDot.setOnClickListener(v -> {
            Music_List.mediaPlayer.reset();
            showRingtoneDialog(displayed.get(position).getPath());
        });

        songName.setText(displayed.get(position).getName());
        songName.setTypeface(typeface);
        // The else branch matters because rows are recycled: without it, a row highlighted once
        // would keep that color when shown at another position.
        if (RingtoneSongAdapter.selectedPosition == position) {
            songName.setTextColor(context.getResources().getColor(R.color.topbar));
        } else {
            songName.setTextColor(Color.BLACK);
        }
        // Cycles through four icons by index, so row 5 gives 5 % 4 = 1 and shows circle2.
        switch (position % 4) {
            case 0:
                imageView.setImageResource(R.drawable.circle1);
                break;

            case 1:
                imageView.setImageResource(R.drawable.circle2);
                break;

            case 2:
                imageView.setImageResource(R.drawable.circle3);
                break;

            case 3:
                imageView.setImageResource(R.drawable.circle4);
                break;
        }
        return vi;
    }

}
