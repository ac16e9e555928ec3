/*
 * Lists the device's video folders, built from MediaStore video rows grouped by bucket, in a
 * ListView through AlbumAdapter. A long press selects one folder and shows a bar to rename,
 * delete, share or inspect it. loadAlbums fills the static albums list, and showAlbums, search and
 * the action handlers all reuse it, while search keeps its matches in filteredAlbums. onCreateView
 * binds the views and then calls checkStoragePermission, which either loads at once or asks for
 * read access and lets onRequestPermissionsResult finish the load. After a rename or delete,
 * MediaScannerConnection callbacks reload the list on the UI thread, and InfoDialog reads the
 * selected* fields that the info handler sets just before showing it.
 */
package jsk.studio.a360videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import jsk.studio.adapter.AlbumAdapter;
import jsk.studio.global.AppGlobals;
import jsk.studio.global.VideoUtils;
import jsk.studio.model.StoredItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumListFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemLongClickListener {

    /**
     * Static, so it is shared by every instance of this fragment and outlives a recreated view;
     * showAlbums rebinds from it without querying MediaStore whenever it is non-empty.
     */
    public static ArrayList<StoredItem> albums = new ArrayList<>();
    /**
     * Set true by a long press, and set back to false by showAlbums and by the delete handler once
     * an action ends.
     */
    public static boolean selectionMode = false;
    ListView listView;
    ImageView editButton;
    ImageView deleteButton;
    ImageView shareButton;
    LinearLayout selectionBar;
    ImageView infoButton;
    AlbumAdapter adapter;
    Menu menu;
    SwipeRefreshLayout swipeRefresh;
    TextView noDataText;
    /**
     * Replaced by each non-empty search and left untouched when the query is cleared.
     */
    ArrayList<StoredItem> filteredAlbums = new ArrayList<>();
    RelativeLayout adContainer;
    /**
     * The four selected* fields are written by the info handler right before InfoDialog is shown,
     * and read back in InfoDialog.onCreate.
     */
    String selectedTitle;
    String selectedLocation;
    String selectedSize;
    int selectedCount;
    /**
     * Only filterAlbums uses this flag, resetting it for each album.
     */
    boolean matchFound = false;

    public AlbumListFragment() {
        // Required empty public constructor
    }


    /**
     * An album matches when the query is a prefix of its whole label or of any space-separated
     * word in it. The candidate is cut to the query's length, so contains only succeeds when the
     * two strings are equal. Example: label "Whats App" and query "app" give candidates "whats
     * app", "whats" and "app", cut to "wha", "wha" and "app", so the third one matches.
     */
    private ArrayList<StoredItem> filterAlbums(ArrayList<StoredItem> allAlbums, String query) {
        query = query.toLowerCase();
        ArrayList<StoredItem> filteredAlbums = new ArrayList<>();
        for (StoredItem album : allAlbums) {
            matchFound = false;
            final ArrayList<String> stringList = new ArrayList<>(Arrays.asList(album.label.toLowerCase().split(" ")));
            // The full label goes first so a query with a space in it, such as "whats a", can
            // still match the start of the label.
            stringList.add(0, album.label.toLowerCase());
            for (String prefix : stringList) {
                // Words shorter than the query are skipped, which also keeps substring within
                // bounds.
                if (prefix.length() >= query.length()) {
                    prefix = prefix.substring(0, query.length()).toLowerCase();
                    // Stops an album from being added again when more than one of its words
                    // matches.
                    if (!matchFound)
                        if (prefix.contains(query)) {
                            filteredAlbums.add(album);
                            matchFound = true;
                        }
                }
            }
        }
        return filteredAlbums;
    }

    /**
     * Reattaches the long-click listener that onItemLongClick removes while an item is selected.
     */
    private void registerLongClick() {
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Deletes the MediaStore video rows whose DATA column is a path under the folder, so the
     * gallery stops listing the old paths.
     */
    private void removeFromMediaStore(Context context, File file) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        contentResolver.delete(uri,
                MediaStore.MediaColumns.DATA + " like ?",
                new String[]{file.getAbsolutePath() + "/%"});

    }

    /**
     * Runs the query and builds the list on the calling thread, which is the UI thread for every
     * caller here. The rows are sorted by bucket id, so all videos of one folder sit next to each
     * other and a change of id starts a new album. Example: rows with ids 5, 5, 9 give two albums.
     * The thumbnail and video count for each new bucket come from separate VideoUtils calls.
     */
    private void loadAlbums() {

        List<String> videoPaths = new ArrayList<>();
        videoPaths.clear();
        albums = new ArrayList<>();

        ContentResolver contentResolver;
        contentResolver = getActivity().getContentResolver();

        final String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID
        };
        Cursor dataCursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Video.Media.BUCKET_ID
        );
        // Compared with each row's bucket id; the first row with a different id starts an album.
        long previousBucketID = 0;

        final int bucketDisplayNameIndex = dataCursor.getColumnIndex(
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        final int vidDataPathIndex = dataCursor.getColumnIndex(
                MediaStore.Video.Media.DATA);
        final int bucketIdIndex = dataCursor.getColumnIndex(
                MediaStore.Video.Media.BUCKET_ID);

        albums = new ArrayList<>();
        albums.clear();
        Log.e("xxxxxcountttt", dataCursor.getCount() + "");

        if (dataCursor.getCount() < 0) {

            swipeRefresh.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            Log.i("xxxxx", "doInBackground: ");

        } else {

            albums.clear();
            while (dataCursor.moveToNext()) {


                final long id = dataCursor.getInt(bucketIdIndex);
                if (previousBucketID != id) {

                    // Built once per bucket, from the first row of that bucket.
                    StoredItem item = new StoredItem();
                    item.bucketId = id;
                    item.label = dataCursor.getString(bucketDisplayNameIndex);
                    Log.i("xxxxx", "doInBackground: counter" + item.videoCount);

                    String thumbnail = VideoUtils.getBucketThumbnail(getActivity(), item.bucketId);
                    item.videoCount = VideoUtils.getBucketVideoCount(getActivity(), item.bucketId);
                    final String vidDataPath = dataCursor.getString(vidDataPathIndex);
                    // The folder is the first video's path up to its last slash, e.g.
                    // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
                    item.folderPath = vidDataPath.substring(0, vidDataPath.lastIndexOf('/'));

                    Log.i("xxxxx", "path: " + item.folderPath);

                    File directory = new File(item.folderPath);
                    // Folders that no longer exist on disk are left out, which hides MediaStore
                    // rows still pointing at a deleted or renamed folder before the scanner
                    // catches up.
                    if (directory.exists()) {

                        albums.add(item);
                    }

                    videoPaths.add(thumbnail);
                    previousBucketID = id;

                }


            }
            dataCursor.close();
        }
        // Stops the pull-to-refresh spinner, because onRefresh ends up here.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // Either shows the rebuilt list or swaps it for the no-data text, with a new adapter bound
        // to the new albums list.
        if (albums != null && albums.size() > 0) {

            swipeRefresh.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            adapter = new AlbumAdapter(getActivity(), albums);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {

            swipeRefresh.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);

        }
        videoPaths.clear();

    }

    /**
     * On API 23 and above the read permission is checked at run time, and request code 22 is
     * answered in onRequestPermissionsResult. Below 23 the permission is granted at install, so
     * the albums load directly.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                loadAlbums();
            } else if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);
            }
        } else {


            loadAlbums();
        }
    }

    private NativeExpressAdView adView;

    /**
     * An ad is requested only while a network connection exists; otherwise the ad view is hidden
     * so it takes no space.
     */
    private void loadAd() {

        if (AppGlobals.isNetworkConnected(getActivity())) {
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);


        } else {
            adView.setVisibility(View.GONE);

        }


    }

    /**
     * Resets the screen after an action: it reattaches the long-click listener, rebinds the cached
     * albums without a new query, and runs loadAlbums only when the cache is empty, then leaves
     * selection mode and hides the bar.
     */
    public void showAlbums() {
        registerLongClick();

        if (albums != null && albums.size() > 0) {

            swipeRefresh.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            adapter = new AlbumAdapter(getActivity(), albums);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            loadAlbums();


        }
        selectionMode = false;
        selectionBar.setVisibility(View.GONE);

    }

    /**
     * Asks the system media scanner, by broadcast, to scan the given path.
     */
    public void notifyMediaScanner(Context context, File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Depth-first, so a folder's children are deleted before the folder itself, since File.delete
     * does not remove a directory that still has entries.
     */
    public void deleteRecursively(File f) {
        if (f.isDirectory())
            for (File c : f.listFiles())
                deleteRecursively(c);
        f.delete();
    }

    /**
     * An empty or null query shows the full albums list again. The filtered result is kept in
     * filteredAlbums, which the adapter then shows and the long-click actions read.
     */
    public void search(String query) {
        // Two branches: a real query binds the matches or shows the no-data text, and anything
        // else rebinds the full list.
        if (query != null && !query.equals("")) {

            filteredAlbums = filterAlbums(albums, query);

            if (filteredAlbums != null && filteredAlbums.size() > 0) {

                swipeRefresh.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                adapter = new AlbumAdapter(getActivity(), filteredAlbums);
                listView.setAdapter(adapter);

            } else {

                swipeRefresh.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);


            }
        } else {

            if (albums != null && albums.size() > 0) {

                swipeRefresh.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                adapter = new AlbumAdapter(getActivity(), albums);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                swipeRefresh.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Returns the result of File.renameTo, which can be false, for example when the target already
     * exists or sits on another mount. MediaStore is updated only on success: rows under the old
     * folder path are deleted, then the new path is scanned.
     */
    public boolean renameFile(Context context, File source, File target) {
        boolean result = source.renameTo(target);
        if (result) {
            removeFromMediaStore(context, source);
            notifyMediaScanner(context, target);
        }
        return result;
    }

    /**
     * Assumes the host is HomeActivity, whose action bar gets the title. setHasOptionsMenu is
     * needed for onOptionsItemSelected to receive the refresh item.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout from XML and return the View
        View v = inflater.inflate(R.layout.fragment_video_album_list, container, false);
        ((HomeActivity) getActivity()).getSupportActionBar().setTitle("Albums");
        ((HomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        listView = v.findViewById(R.id.gcGridViewServices);
        adContainer = v.findViewById(R.id.adView);
        noDataText = v.findViewById(R.id.txtNoData);
        editButton = v.findViewById(R.id.imgedit);
        deleteButton = v.findViewById(R.id.imgdelete);
        shareButton = v.findViewById(R.id.imgshare);
        infoButton = v.findViewById(R.id.imginfo);
        selectionBar = v.findViewById(R.id.lay);
        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);
        adView = v.findViewById(R.id.adView1);
        listView.setOnItemLongClickListener(this);

        // Runs after every view field is bound, because loadAlbums may run right away and touches
        // swipeRefresh, noDataText and listView.
        checkStoragePermission();
        // A pull always queries MediaStore again, unlike showAlbums, which reuses the cache.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums();
            }
        });

        setHasOptionsMenu(true);
        loadAd();
        return v;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Turned off so only one item can be selected at a time. Each action turns it back on,
        // rename once it is confirmed.
        listView.setOnItemLongClickListener(null);
        // Marks the pressed row grey as the current selection.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        selectionMode = true;
        selectionBar.setVisibility(View.VISIBLE);
        // Every handler below acts on the album pressed, taken from the list that the adapter
        // shows, which after a search is filteredAlbums.
        final StoredItem album = adapter.albums.get(i);
        // Rename: asks for a new name, prefilled with the album label and fully selected on focus.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                final EditText text = new EditText(getActivity());
                builder.setMessage("Rename to");

                text.setText(album.label);
                text.setSelectAllOnFocus(true);
                // Set an EditText view to get user input
                builder.setView(text);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String newFileName = text.getText().toString();
                        String filePath = album.folderPath;
                        File sourceFile = new File(filePath);
                        // The new folder keeps the same parent and takes the typed name, e.g.
                        // "/sdcard/Movies" with "Clips" becomes "/sdcard/Clips".
                        String newFilePath = filePath.substring(0, filePath.lastIndexOf('/')) + "/" + newFileName;
                        File target = new File(newFilePath);
                        Log.i("xxxxx", "onClick: " + filePath);
                        Log.i("xxxxx", "onClick: " + newFilePath);

                        boolean isSuccess = renameFile(getActivity().getApplicationContext(), sourceFile, target);
                        // Scan requests are broadcast for both the old and the new folder,
                        // whatever the result of the rename.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sourceFile)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                        if (isSuccess) {
                            // MediaStore lists the videos, not the folder, so each moved file is
                            // scanned under its new path.
                            File[] movedFiles = target.listFiles();
                            // Collects the absolute path of every entry in the renamed folder, so
                            // one scan call covers them all.
                            String[] movedPaths = new String[movedFiles.length];
                            for (int k = 0; k < movedFiles.length; k++)
                                movedPaths[k] = movedFiles[k].getAbsolutePath();
                            MediaScannerConnection.scanFile(getActivity(),
                                    movedPaths, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            // Reloads only after the scan finishes, so the
                                            // MediaStore query sees the new path. The scanner
                                            // calls back on its own thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    loadAlbums();
                                                }
                                            });
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                        // Runs at once with the cached list, before the scan callback reloads from
                        // MediaStore.
                        showAlbums();

                    }
                });

                builder.setNegativeButton("CANCEL", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                                dialog.dismiss();
                            }
                        });
                builder.show();


            }
        });

        // Delete: after confirmation, removes the folder and everything in it from disk, then
        // updates the list twice, once at once and once after the scan.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("All files under these folder will be deleted..");
                builder.setTitle("DELETE");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        final String albumPath = album.folderPath;
                        Log.i("vx", "onClick: " + albumPath);
                        deleteRecursively(new File(albumPath));
                        // The cached entry is dropped at once so the list updates without waiting
                        // for MediaStore; when none are left, loadAlbums queries again.
                        albums.remove(album);
                        if (albums != null && albums.size() > 0) {

                            swipeRefresh.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);

                            adapter = new AlbumAdapter(getActivity(), albums);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else loadAlbums();

                        selectionMode = false;
                        selectionBar.setVisibility(View.GONE);
                        registerLongClick();
                        // The list is updated again once the scan finishes, on the main thread,
                        // since the scanner calls back on its own.
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{albumPath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                Log.i("xxxxx", "deleted ");
                                                Log.i("xxxxx", "onScanCompleted:before " + albums.size());

                                                // By now the album is usually gone already, and
                                                // ArrayList.remove then just returns false.
                                                albums.remove(album);

                                                if (albums != null && albums.size() > 0) {

                                                    swipeRefresh.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);

                                                    adapter = new AlbumAdapter(getActivity(), albums);
                                                    listView.setAdapter(adapter);

                                                    adapter.notifyDataSetChanged();
                                                } else {

                                                    loadAlbums();
                                                }
                                                Log.i("xxxxx", "onScanCompleted:after " + albums.size());
                                            }
                                        });
                                    }
                                });

                    }

                });

                builder.setNegativeButton("CANCEL", new

                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.dismiss();
                            }
                        });
                builder.show();

            }

        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String albumPath = album.folderPath;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri uri = Uri.parse(albumPath);
                shareIntent.setType("video/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
                showAlbums();
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLocation = album.folderPath;
                selectedCount = album.videoCount;
                // loadAlbums never sets the size.
                selectedSize = album.size;
                selectedTitle = album.label;
                Log.i("xxxxx", "onClick: " + selectedLocation + selectedCount + selectedSize);
                // InfoDialog is an inner class, so it reads the selected* fields set just above.
                InfoDialog infoDialog=new InfoDialog(getActivity());
            infoDialog.show();
                showAlbums();

            }
        });
        // Returning false leaves the long press unconsumed, for the ListView's own handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item reloads from MediaStore, the same as a pull.
        if (item.getItemId() == R.id.refresh) {

            loadAlbums();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu passed in is kept in a field each time it is prepared.
        this.menu = menu;


        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 22 must match the code used in checkStoragePermission. A denial, or a cancelled request
        // with empty results, shows the no-data text and is not asked again until the list opens
        // anew.
        if (requestCode == 22) {
            // Only the first result is checked, since only one permission is requested under this
            // code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadAlbums();

            } else {
                swipeRefresh.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new dialog is built for each info tap; it fills its fields from the enclosing fragment in
     * onCreate, which runs on the first show.
     */
    public class InfoDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public TextView okButton;
        TextView titleText;
        TextView sizeText;
        TextView locationText;
        TextView countText;

        public InfoDialog(Activity activity) {
            super(activity);

            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Both branches end in dismiss, so a tap on any view using this listener closes the
            // dialog.
            switch (view.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView, or the window rejects
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog);
            titleText = findViewById(R.id.title);
            locationText = findViewById(R.id.location);
            sizeText = findViewById(R.id.size);
            countText = findViewById(R.id.count);
            okButton = findViewById(R.id.btn_yes);
            Log.i("xxxxx", "onClick: " + selectedLocation + selectedCount + selectedSize);
            okButton.setOnClickListener(this);
            locationText.setText(selectedLocation);
            titleText.setText(selectedTitle);
            // The count gets a fixed suffix, e.g. 3 shows as "3 Video".
            countText.setText(selectedCount + " Video");

        }


    }
}
