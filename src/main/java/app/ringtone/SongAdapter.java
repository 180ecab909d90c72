/*
 * Fills a song list in which each row has a name, a highlight color when its index equals the
 * static selectedPosition, a round icon chosen by index, and a button that opens a confirm dialog.
 * On yes, the song's file path is written into the MediaStore audio table as a ringtone row, and
 * that row becomes the default phone ringtone. filter narrows the rows by a name search over a
 * full copy saved at construction. Dimensions are scaled from a 1080 by 1920 reference screen.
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

public class SongAdapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater = null;
    /**
     * Holds the caller's own list, which filter clears and refills in place, so the caller sees
     * the narrowed contents.
     */
    private ArrayList<Song> displayed;
    /**
     * Copy made once in the constructor. Searching always starts from it, so a narrower search
     * never loses songs for the next one, and it does not follow later changes to the caller's
     * list.
     */
    private ArrayList<Song> allSongs;
    /**
     * Static and so shared by all instances of the class. The starting -1 matches no row, and it
     * is compared with positions in the currently shown list.
     */
    public static int selectedPosition = -1;
    Typeface typeface;

    public SongAdapter(Context context, ArrayList<Song> songList) {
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
        // This must precede setContentView, since Android throws if window features are requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hset_ringtone);

        LinearLayout main_lay = dialog.findViewById(R.id.mainLay);
        // Integer scaling against 1080 by 1920, multiplied first so the division loses less: for
        // 720 by 1280, width is 720*960/1080 = 640 and height is 1280*388/1920 = 258 (258.67
        // truncated).
        LinearLayout.LayoutParams mainLayParam = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 960 / 1080, context.getResources().getDisplayMetrics().heightPixels * 388 / 1920);
        main_lay.setLayoutParams(mainLayParam);

        ImageView no = dialog.findViewById(R.id.no);
        ImageView yes = dialog.findViewById(R.id.yes);
        TextView title = dialog.findViewById(R.id.title);
        title.setTypeface(typeface);

        // The buttons are 225 by 90 on the reference screen, which comes to 150 by 60 on 720 by
        // 1280. no gets a 40 px right margin there (26 px at 720 wide) to separate it from yes.
        LinearLayout.LayoutParams noparam = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 225 / 1080, context.getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        noparam.setMargins(0, 0, context.getResources().getDisplayMetrics().widthPixels * 40 / 1080, 0);
        no.setLayoutParams(noparam);

        LinearLayout.LayoutParams yesparam = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 225 / 1080, context.getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        yes.setLayoutParams(yesparam);


        // The dialog is dismissed even when setRingtone fails, because that method only logs its
        // errors.
        yes.setOnClickListener(v -> {
            setRingtone(path);
            dialog.dismiss();
        });

        no.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    public void setRingtone(String path) {
        // The title is the file name without its extension, so "/sdcard/a/song.mp3" gives "song".
        // A name with no "." is kept whole.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String title = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA,
                path);
        values.put(MediaStore.MediaColumns.TITLE,
                title);
        // SIZE is 0 if no file exists at the path, since File.length returns 0 then.
        values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST,
                context.getResources().getString(R.string.app_name));
        // Flags the row as a ringtone and not as a notification, alarm or music track.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri mUri;
        try {
            // Gets the audio content URI that fits the path's location and deletes any row already
            // holding this DATA path, so the insert leaves a single row for the file.
            mUri = MediaStore.Audio.Media.getContentUriForPath(path);
            context.getContentResolver().delete(
                    mUri,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri newUri = context.getContentResolver().insert(mUri, values);
            Log.e("", "=====Enter ====" + newUri);
            // Stores the inserted row's URI as the default phone ringtone, a write that requires
            // permission to change system settings.
            RingtoneManager.setActualDefaultRingtoneUri(
                    context, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(context, context.getString(R.string.ring_changed), Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            // Catches failures from the delete, the insert or the settings write and only logs
            // them, so no toast is shown.
            Log.e("", "Error" + e.getMessage());

        }
    }

    /**
     * Searches by substring, ignoring case under the default locale: the query love matches a song
     * named Lovely Day. A zero-length query puts all songs back. notifyDataSetChanged tells the
     * attached list to redraw.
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
        // Inflates a row only when none is recycled. Everything below is reassigned on each call,
        // so a reused row shows only its current song.
        View vi = convertView;
        if (convertView == null)

            vi = inflater.inflate(R.layout.hsong_adapter, null);
        RelativeLayout mainLay=vi.findViewById(R.id.mainLay);
        // The row height is 175 out of 1920, which comes to 116 px on a 1280-high screen.
        LinearLayout.LayoutParams mainLayparam =  new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDisplayMetrics().heightPixels*175/1920);
        mainLay.setLayoutParams(mainLayparam);

        TextView songName = vi.findViewById(R.id.listtext);
        songName.setTypeface(typeface);

        ImageView imageView = vi.findViewById(R.id.thumb_img);
        // The icon is 135 by 135 on the reference screen (90 by 90 on 720 by 1280), centred
        // vertically with a 30 px left margin, 20 px at 720 wide.
        RelativeLayout.LayoutParams iconParam=new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels*135/1080,
                context.getResources().getDisplayMetrics().heightPixels *135/1920);
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParam.setMargins(context.getResources().getDisplayMetrics().widthPixels *30/1080,0,0,0);
        imageView.setLayoutParams(iconParam);


        ImageView setDot = vi.findViewById(R.id.setdot);

        // Setting a new listener on each bind ties a recycled row to its current position. Before
        // showing the dialog it calls reset on Music_List.mediaPlayer.
        setDot.setOnClickListener(v -> {
            Music_List.mediaPlayer.reset();
            showRingtoneDialog(displayed.get(position).getPath());
        });

        songName.setText(displayed.get(position).getName());

        // Both branches set a color because recycled rows keep their last color, and otherwise a
        // highlight would reappear on the wrong row.
        if (SongAdapter.selectedPosition == position) {

            songName.setTextColor(context.getResources().getColor(R.color.topbar));
        } else {

            songName.setTextColor(Color.BLACK);
        }

        // Picks one of four icons in turn, so position 6 gives 6 % 4 = 2 and shows circle3.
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
