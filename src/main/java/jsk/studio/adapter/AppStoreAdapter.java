/*
 * RecyclerView adapter that shows an AppItem list as cards with each app's name and icon. The icon
 * is loaded with Glide, and app_logo is shown until it arrives. The framework callbacks
 * onCreateViewHolder and onBindViewHolder forward to createAppViewHolder and bindViewHolder.
 * Tapping a card opens the item's link with ACTION_VIEW, and the holder's click listener looks up
 * the item by its adapter position at tap time.
 */
package jsk.studio.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsk.studio.a360videoplayer.R;
import jsk.studio.model.AppItem;

/**
 * This Class used as a Adapter for Application RecyclerView
 */

public class AppStoreAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    View view;

    /**
     * The empty list is replaced by the constructor argument, which must be non-null for
     * getItemCount.
     */
    ArrayList<AppItem> items = new ArrayList<>();

    public AppStoreAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int position)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the last inflated
        // row also stays in field view.
        view = inflater.inflate(R.layout.list_appstore, parent, false);

        AppViewHolder holder = new AppViewHolder(view);
        return holder;
    }

    public void bindViewHolder(final AppViewHolder holder, final int position)
    {
        holder.title.setText(items.get(position).getApplicationName());

        /*To Load App Logo Into Glide ImageView */
        Glide.with(context).load(items.get(position).getIconLink()).placeholder(R.mipmap.app_logo).into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder instances.
        bindViewHolder((AppViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAppViewHolder(viewGroup,i);
    }

    class AppViewHolder extends RecyclerView.ViewHolder{

        CardView card;
        TextView title;
        ImageView logo;

        public AppViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtname);
            logo = itemView.findViewById(R.id.imglogo);
            card  = itemView.findViewById(R.id.cvApp);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The position is read at tap time, so the link matches the item the card
                        // shows now even after rows are recycled.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getApplicationLink())));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // Shown when no installed activity can handle the link's URI.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
