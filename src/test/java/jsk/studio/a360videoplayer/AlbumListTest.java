/*
 * Robolectric tests of the album list on the home screen: albums with their counts, refresh,
 * search, a denied permission, and the selection actions rename, delete, info and share. Each test
 * fills the device with videos, opens HomeActivity and reads rows back from the fragment's list.
 * Rename and delete run against ShadowScanner, which records scanned paths and holds each
 * completion callback until finishScans runs them on another thread, so the test controls when the
 * scan results arrive.
 */
package jsk.studio.a360videoplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumListTest extends AppTest {
    private HomeActivity home;
    private AlbumListFragment fragment;

    private void openHome() {
        // The scanner's lists are static and outlive a test, so they are cleared before each
        // screen is opened.
        ShadowScanner.scanned.clear();
        ShadowScanner.callbacks.clear();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fragment = (AlbumListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<String> shownAlbums() {
        List<String> rows = new ArrayList<>();
        ListView list = fragment.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so every entry is read even
            // if the list has laid none out; a row reads, for example, "Movies" + " " + "2 Video".
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.gcTextViewServiceTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.gcTextCounter)).getText());
        }
        return rows;
    }

    private void type(String text) {
        View searchItem = home.findViewById(R.id.search);
        // The field's text is set afterwards; its change reaches HomeActivity's query listener,
        // which passes it to the album list.
        if (searchItem != null) searchItem.performClick();
        ((EditText) home.findViewById(R.id.search_src_text)).setText(text);
    }

    /** The device's media scanner: it calls back later, once for each path, on a thread of its own. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        static final List<String> scanned = new ArrayList<>();
        static final List<Runnable> callbacks = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // One record and one deferred callback per path, so a scan of two paths produces two
            // callbacks.
            for (String path : paths) {
                scanned.add(path);
                callbacks.add(() -> callback.onScanCompleted(path, null));
            }
        }

        /**
         * A failure inside a callback on the scanner thread would not fail the test on its own, so
         * it is kept and rethrown as an AssertionError after join; idle then runs whatever the
         * callbacks posted to the main thread.
         */
        static void finishScans() throws InterruptedException {
            Throwable[] failure = new Throwable[1];
            Thread scanner = new Thread(() -> {
                try {
                    callbacks.forEach(Runnable::run);
                } catch (Throwable e) {
                    failure[0] = e;
                }
            });
            scanner.start();
            scanner.join();
            if (failure[0] != null) throw new AssertionError(failure[0]);
            idle();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as list layout and posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void longPress(int position) {
        // Idling first lets the list lay out its children, since getChildAt returns nothing before
        // layout.
        idle();
        fragment.listView.getChildAt(position).findViewById(R.id.itemOfAlbum).performLongClick();
    }

    @Test
    public void listsAlbumsWithCountsAndRefreshReloads() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        device.addVideo("Movies", "b.mp4", 2, 1000);
        device.addVideo("Camera", "c.mp4", 3, 1000);
        openHome();
        // Two videos in Movies and one in Camera give two rows, each carrying its own count.
        assertEquals(List.of("Movies 2 Video", "Camera 1 Video"), shownAlbums());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView1).getVisibility());

        device.addVideo("Camera", "d.mp4", 4, 1000);
        // d.mp4 is added after the first load, so it appears only if refresh reloads, raising
        // Camera from 1 to 2.
        shadowOf(home).clickMenuItem(R.id.refresh);
        assertEquals(List.of("Movies 2 Video", "Camera 2 Video"), shownAlbums());
    }

    @Test
    public void noVideosShowsTheNoDataTextAndOfflineNoAdSlot() {
        // A null active network makes AppGlobals.isNetworkConnected false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openHome();
        assertEquals(View.VISIBLE, fragment.noDataText.getVisibility());
        assertEquals(View.GONE, fragment.swipeRefresh.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView1).getVisibility());
    }

    @Test
    public void searchBoxFiltersAlbumsByWordPrefix() throws Exception {
        device.addVideo("Camera", "a.mp4", 1, 1000);
        device.addVideo("My Movies", "b.mp4", 2, 1000);
        device.addVideo("Removals", "c.mp4", 3, 1000);
        openHome();

        // "MOV" keeps "My Movies", whose second word starts with it, and drops "Removals", where
        // "mov" sits inside a word, so matching is by word start and ignores case.
        type("MOV");
        assertEquals(List.of("My Movies 1 Video"), shownAlbums());
        type("my m");
        assertEquals(List.of("My Movies 1 Video"), shownAlbums());
        type("xyz");
        assertEquals(View.VISIBLE, fragment.noDataText.getVisibility());
        // Clearing the text brings back all three albums and the list in place of the no-data
        // text.
        type("");
        assertEquals(3, shownAlbums().size());
        assertEquals(View.VISIBLE, fragment.swipeRefresh.getVisibility());
    }

    @Test
    public void aDeniedOrCancelledPermissionShowsTheNoDataTextAndIsNotAskedAgain() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openHome();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object proves the denial did not trigger a second permission request.
        assertSame(request, shadowOf(home).getLastRequestedPermission());
        assertEquals(View.VISIBLE, fragment.noDataText.getVisibility());

        // Empty arrays are what a cancelled request delivers; the fragment must not ask again then
        // either.
        fragment.onRequestPermissionsResult(22, new String[0], new int[0]);
        assertSame(request, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void renameRenamesTheAlbumFolder() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        openHome();
        // A long press enters selection mode and shows the action bar of buttons.
        longPress(0);
        assertEquals(View.VISIBLE, fragment.selectionBar.getVisibility());
        fragment.editButton.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Movies", name.getText().toString());
        name.setText("Clips");
        // Confirming the rename starts the folder move; finishScans then delivers the scanner's
        // answers off the main thread.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowScanner.finishScans();
        assertTrue(new File(storage.getRoot(), "Clips/a.mp4").exists());
        assertFalse(new File(storage.getRoot(), "Movies").exists());
        // Only the moved file's new path is handed to the scanner.
        assertEquals(List.of(new File(storage.getRoot(), "Clips/a.mp4").getPath()), ShadowScanner.scanned);
        try (Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // The old MediaStore rows are gone after the rename.
            assertEquals(0, rows.getCount());
        }
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void deleteAfterSearchDeletesTheAlbumPressed() throws Exception {
        device.addVideo("Holiday", "a.mp4", 1, 1000);
        device.addVideo("Downloads", "b.mp4", 2, 1000);
        device.addVideo("My Movies", "c.mp4", 3, 1000);
        openHome();
        // After filtering only "My Movies" is left, so position 0 is that album and not "Holiday",
        // which was first before the search.
        type("mov");
        longPress(0);
        fragment.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowScanner.finishScans();

        assertFalse(new File(storage.getRoot(), "My Movies").exists());
        assertTrue(new File(storage.getRoot(), "Holiday/a.mp4").exists());
        assertTrue(new File(storage.getRoot(), "Downloads/b.mp4").exists());
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());
        // The deleted album's row leaves the list while the other two remain.
        assertEquals(2, shownAlbums().size());
        assertFalse(shownAlbums().contains("My Movies 1 Video"));
    }

    @Test
    public void backLeavesSelectionModeAndTapsOpenAlbumsAgain() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        openHome();
        longPress(0);
        // Back in selection mode leaves it without popping a screen or opening the exit screen.
        home.onBackPressed();
        idle();
        fragment.listView.getChildAt(0).findViewById(R.id.itemOfAlbum).performClick();
        idle();
        // A plain tap now opens the album's videos inside the home screen rather than selecting
        // it.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerFragment);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void infoShowsTitleFolderAndCountAndShareSendsTheChooser() throws Exception {
        device.addVideo("Movies", "a.mp4", 1, 1000);
        device.addVideo("Movies", "b.mp4", 2, 1000);
        openHome();
        longPress(0);
        fragment.infoButton.performClick();

        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Movies", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals(new File(storage.getRoot(), "Movies").getPath(),
                ((TextView) info.findViewById(R.id.location)).getText().toString());
        assertEquals("2 Video", ((TextView) info.findViewById(R.id.count)).getText().toString());
        // The dialog's yes button closes it and also ends selection mode.
        info.findViewById(R.id.btn_yes).performClick();
        assertFalse(info.isShowing());
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());

        longPress(0);
        fragment.shareButton.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND in a chooser, and the chooser is what gets started.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());
    }
}
