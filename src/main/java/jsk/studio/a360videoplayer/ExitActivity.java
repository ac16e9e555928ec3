package jsk.studio.a360videoplayer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsk.studio.adapter.AppStoreAdapter;
import jsk.studio.applist.AppListLoader;
import jsk.studio.global.AppGlobals;
import jsk.studio.model.AppItem;

public class ExitActivity extends AppCompatActivity implements AppListLoader.AppListCallback {


    /* All Variable Decration Used In Code Here */

    LinearLayout yesButton, noButton;

    RecyclerView recyclerView;

    private AppStoreAdapter appAdapter;

    GridLayoutManager layoutManager;

    private ImageView closeButton;

    private ImageView bannerImage;

    private Dialog adDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        recyclerView=findViewById(R.id.rvApplist);
        recyclerView.setHasFixedSize(true);
        // The list stays hidden until apps are available, either cached or loaded.
        recyclerView.setVisibility(View.GONE);

        layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        /* Here We Are Calling Yes, And No Button for dismissing of Activity */

        noButton=findViewById(R.id.no);
        yesButton=findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is only set on yes; closing with no leaves the default canceled result
                // for the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A cached list from an earlier load is reused, and a network request is only made when
        // the cache is empty and a connection exists.
        if(AppGlobals.exitAppList.size()>0){
            showApps(AppGlobals.exitAppList);
        }
        else
        {
            if(AppGlobals.isNetworkConnected(ExitActivity.this)){
                requestAppList();
            }
        }


        // The ad dialog only appears when bannersLoaded equals "true" and bannerList is non-empty;
        // the name check skips items whose name is empty.
        if(AppGlobals.bannersLoaded!=null && AppGlobals.bannersLoaded.matches("true")&& AppGlobals.bannerList!=null && AppGlobals.bannerList.size()>0){
            if(!AppGlobals.bannerList.get(SplashActivity.adIndex).getApplicationName().matches(""))
            {
                // The shared index moves to the next entry before showing, wrapping from the last
                // back to 0; a single-entry list stays at 0.
                if(SplashActivity.adIndex == AppGlobals.bannerList.size()-1)
                {
                    SplashActivity.adIndex=0;
                }
                else if(AppGlobals.bannerList.size()>1)
                {
                    SplashActivity.adIndex++;
                }
                showAdDialog();
            }
        }

    }

    /* This Function Set Apps Details while Loading the values */

    private void showApps(ArrayList<AppItem> apps){
        recyclerView.setVisibility(View.VISIBLE);
        appAdapter = new AppStoreAdapter(this,apps);
        recyclerView.setAdapter(appAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /* This Function used For requesting an App List for Corresponding Api Call */
    private void requestAppList(){
        AppListLoader loader = new AppListLoader();
        loader.loadApps(this, "/app_link/exit1_jsk_studio");
    }

    /* Below function used to show the image for the Banner Ad*/

    private void showAdDialog()
    {
        // The dialog reads adIndex after it has already advanced, so it shows the next entry
        // rather than the one tested above.
        final Dialog dialog = new Dialog(ExitActivity.this,android.R.style.Theme_Translucent);
        adDialog = dialog;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        //Disable the top title Bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide the status bar
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        dialog.setContentView(R.layout.dialog_ad);
        //Set the Height and width inside the Dialog box
        dialog.getWindow().setLayout(displaymetrics.widthPixels,displaymetrics.heightPixels);
        // Touching outside dismisses the dialog, as does the close button.
        dialog.setCanceledOnTouchOutside(true);

        bannerImage = dialog.findViewById(R.id.set_banner);
        //loading the image on image Banner
        //get the item and show it
        Glide.with(getApplicationContext()).load(AppGlobals.bannerList.get(SplashActivity.adIndex).getApplicationName()).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The link is read at click time from the shared index, so a later change to
                // adIndex changes which link opens.
                openUrl(AppGlobals.bannerList.get(SplashActivity.adIndex).getApplicationLink());
            }
        });

        closeButton = dialog.findViewById(R.id.ic_close);

        /* Here the Below code used to close the Dialog on selecting cancel button */

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This repeats the checks already done by the only caller, so show is reached only with a
        // non-empty banner name.
        if(AppGlobals.bannersLoaded.matches("true") && !AppGlobals.bannerList.get(SplashActivity.adIndex).getApplicationName().matches(""))
        {
            dialog.show();
            Log.i("vvbb", "setLayoutForAd: dialog show");
        }
    }

    public void openUrl(String url)
    {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        try{
            startActivity(launchBrowser);
        } catch(ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /* The banner dialog closes with the activity, so its window is not leaked */
    @Override
    protected void onDestroy() {
        if (adDialog != null) {
            adDialog.dismiss();
        }
        super.onDestroy();
    }

    /* All the code Block regrarding App Ad Details here */

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        // A null or empty result is ignored, keeping any existing cache and leaving the list
        // hidden.
        if(apps!=null && apps.size()>0){
            AppGlobals.exitAppList = apps;
            showApps(apps);
        }
    }
}
