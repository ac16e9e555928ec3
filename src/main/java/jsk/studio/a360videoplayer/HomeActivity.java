/*
 * Hosts the app's screens as fragments in R.id.container, starting with AlbumListFragment and
 * pushing every other screen with showFragment onto the back stack. Search text from the menu's
 * SearchView reaches the album list only while that fragment is the one shown. Back first leaves
 * the album list's selection mode, then pops the back stack, and on an empty stack opens
 * ExitActivity for a result, finishing when it answers RESULT_OK.
 */
package jsk.studio.a360videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

/**
 * The home screen: the album list, and the screens opened from it on the back stack.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to know the result came from ExitActivity.
     */
    private static final int EXIT_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a recreate the fragment manager restores the shown fragment itself, so adding one
        // here would stack a second album list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new AlbumListFragment()).commit();
        }
    }

    /**
     * Each screen goes on the back stack, so Up and Back return to the one below; the title is set
     * here, not by the fragment.
     */
    public void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit is handled like a change, so pressing search applies the same filter
                // the typing already did.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Other screens, such as PlayerFragment, ignore the text.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
                if (shown instanceof AlbumListFragment) {
                    ((AlbumListFragment) shown).search(text);
                }
                // True marks the query as handled, so the SearchView takes no default action of
                // its own.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up pops one screen; at the album list the stack is empty and this does nothing.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // The selection check comes first, so Back with albums selected only clears the selection
        // and never reaches the exit screen.
        if (AlbumListFragment.selectionMode && shown instanceof AlbumListFragment) {
            ((AlbumListFragment) shown).showAlbums();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The exit screen is only asked for at the bottom of the stack; deeper screens fall
            // through to the default pop.
            startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity answers RESULT_OK on yes only.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
