package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import life.alz.alzlife.AlzLifeApp;
import life.alz.alzlife.GameActivity;
import life.alz.alzlife.R;

/**
 * Lists GameItems by title and image. Tapping a row opens GameActivity with that item's code and
 * title.
 */
public class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.GameViewHolder> {

    // Member variables.
    public ArrayList<GameItem> games;

    /**
     * Constructor that passes in the games data and the context.
     *  @param context Context of the application.
     * @param gamesData ArrayList containing the games data.
     *
     */
    public GamesAdapter(Context context, ArrayList<GameItem> gamesData) {
        // The caller's list is kept by reference, not copied. The context argument is not stored.
        this.games = gamesData;
    }

    /**
     * Required method for creating the viewholder objects.
     *
     * @param parent The ViewGroup into which the new View will be added
     *               after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return The newly created ViewHolder.
     */
    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.games_list_cell, parent, false));
    }

    /**
     * Required method that binds the data to the viewholder.
     *
     * @param holder The viewholder into which the data should be put.
     * @param position The adapter position.
     */
    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        // Get current game.
        holder.titleView.setText(games.get(position).title);

        // Set on every bind because holders are reused for other rows.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The holder keeps the URL alongside the image load for its current row.
        holder.imageUrl = games.get(position).imageUrl;
        AlzLifeApp.tracker.loadImage(games.get(position).imageUrl, R.drawable.ic_cloud_download_black, holder.imageView);
    }

    /**
     * Required method for determining the size of the data set.
     *
     * @return Size of the data set.
     */
    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * ViewHolder class that represents each row of data in the RecyclerView.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        // Member variables for the row
        public String imageUrl;
        public TextView titleView;

        public ImageView imageView;

        /**
         * Constructor for the GameViewHolder, used in onCreateViewHolder().
         *
         * @param itemView The rootview of the games_list_cell layout file.
         */
        public GameViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lblTitle);
            imageView = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is taken when the row is tapped. A row that is being updated or
                    // removed has no position, and the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    String code = games.get(position).activityCode;
                    String title = games.get(position).title;

                    final Intent intent = new Intent(view.getContext(), GameActivity.class);
                    // Same extra keys as the light therapy launch in HomeFragment.
                    intent.putExtra("ACTIVITY_CODE", code);
                    intent.putExtra("TITLE", title);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
