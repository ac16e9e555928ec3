/*
 * Lists one album's videos by file name and plays the tapped one. onCreateView reads the album
 * from the "album" argument, sets AppGlobals.albumFilter and rebuilds VideoRepository.videos from
 * the bucket query, so the list rows and the repository share one order. A tap passes its row
 * position and that repository item's path to SphericalPlayerActivity, which holds only because
 * both lists were filled in the same loop.
 */
package jsk.studio.a360videoplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import jsk.studio.global.AppGlobals;
import jsk.studio.global.VideoUtils;
import jsk.studio.model.StoredItem;

/**
 * An album's videos, newest first; a tap plays one in SphericalPlayerActivity.
 */
public class PlayerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoredItem album = (StoredItem) getArguments().getSerializable("album");
        ((HomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The player's own MediaStore query filters on this folder.
        AppGlobals.albumFilter = album.folderPath;

        // The order is the player's, newest first.
        Cursor cursor = VideoUtils.queryBucket(getActivity(), album.bucketId);
        // A fresh list replaces the previous album's videos rather than appending to them.
        VideoRepository.videos = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            VideoRepository.videos.add(new PathHolder(path));
            // Only the last path segment is shown: "/storage/Movies/a.mp4" shows as "a.mp4".
            names.add(new File(path).getName());
        }
        cursor.close();

        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SphericalPlayerActivity.class);
                // The extra keys are spelled as the player reads them; changing them here alone
                // would break the hand-off.
                intent.putExtra("songpostion", position);
                // The row position indexes the repository directly, which is valid because names
                // and videos were appended in step.
                intent.putExtra("videofilename", VideoRepository.videos.get(position).path);
                startActivity(intent);
            }
        });
        return listView;
    }
}
