/*
 * Adapter for a ListView of StoredItem albums, where each row shows the album label and its video
 * count. Rows are recycled through a view holder kept in the row's tag. The current album is kept
 * in the container's tag, so the one click listener set at inflation reads whichever album was
 * bound last. A tap outside selection mode opens a PlayerFragment for that album through the host
 * HomeActivity.
 */
package jsk.studio.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsk.studio.a360videoplayer.AlbumListFragment;
import jsk.studio.a360videoplayer.HomeActivity;
import jsk.studio.a360videoplayer.PlayerFragment;
import jsk.studio.a360videoplayer.R;
import jsk.studio.model.StoredItem;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Each adapter keeps the inflater of the activity that created it.
     */
    public LayoutInflater inflater = null;
    public final Activity activity;
    int limit = 100;
    public List<String> names = new ArrayList<String>();
    /**
     * Must not be null; getCount and getView read it directly.
     */
    public List<StoredItem> albums;

    public AlbumAdapter(Activity activity, List<StoredItem> albums) {
        Log.e("in", "service");
        this.activity = activity;
        this.albums = albums;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the StoredItem; callers wanting the album read albums
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wtd_album_item, null);
            holder = new AlbumViewHolder();

            holder.container = convertView.findViewById(R.id.itemOfAlbum);
            holder.cover = convertView.findViewById(R.id.gcImageViewService);
            holder.title = convertView.findViewById(R.id.gcTextViewServiceTitle);
            holder.counter = convertView.findViewById(R.id.gcTextCounter);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the album list is in selection mode, so the player
                    // opens only in normal browsing.
                    if (!AlbumListFragment.selectionMode) {
                        // Here we trying to open up the selected Album
                        StoredItem album = (StoredItem) v.getTag();

                        PlayerFragment fragment = new PlayerFragment();
                        Bundle args = new Bundle();
                        // The album travels to PlayerFragment under the key "album", which
                        // requires StoredItem to be Serializable.
                        args.putSerializable("album", album);
                        fragment.setArguments(args);
                        ((HomeActivity) activity).showFragment(fragment, activity.getResources().getString(R.string.title_fragment_gallary));
                    }
                }
            });

            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Returning false leaves the long press unconsumed, so the system goes on with
                    // its default handling.
                    return false;
                }
            });

            // The holder is stored on the row so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else
            holder = (AlbumViewHolder) convertView.getTag();

        holder.title.setText(albums.get(position).label);
        Log.i("vv", "getView: " + albums.get(position).videoCount);
        // The count is joined to the word as is, so 3 gives "3 Video".
        holder.counter.setText(albums.get(position).videoCount + " Video");
        // The tag is reset on every bind so a recycled row's listener opens the album now shown,
        // not the one it was first built for.
        holder.container.setTag(albums.get(position));

        return convertView;
    }

    /**
     * The ViewHolder used to reuse the album item views
     */

    private class AlbumViewHolder {

        private ImageView cover;
        private TextView title;
        private TextView counter;
        private LinearLayout container;
    }

}
