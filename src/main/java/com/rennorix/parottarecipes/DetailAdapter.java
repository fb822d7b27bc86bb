/*
 * Fills horizontal recipe cards from a list of HomeModel entries. When a card is clicked, it takes
 * that recipe out of the list and appends the recipe whose id is stored under the "mLastPos"
 * preference, so the list keeps its length. It then hands the clicked recipe's fields to the
 * onGridClicked listener. DetailFragment, as that listener, stores the clicked id under
 * "mLastPos", so the next click brings the recipe shown now back into the strip.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {

    Context mContext;
    DatabaseUtil databaseUtil;
    /**
     * The caller's list reference is kept and changed in place by the click handler, so the
     * caller's list shows the swap too.
     */
    List<HomeModel> models;
    onGridClicked gridListener;

    public interface onGridClicked {

        /**
         * A last of 0 asks the receiver to save recipeId as the last position.
         */
        public void onGridItemClicked(int recipeId, String instructions, String recipeImage, String recipeDuration, String recipeName, int last);
    }

    /**
     * Holds the card's views, looked up once per inflated row, so binding a recycled row only sets
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public View highlight;
        public TextView titleText;
        public TextView typeText;
        public TextView durationText;
        public ImageView linkImage;
        public ViewHolder(View v) {
            super(v);
            mView = v;

            titleText = v.findViewById(R.id.gridText);
            highlight = v.findViewById(R.id.mHighlight);
            durationText = v.findViewById(R.id.mDuration);
            typeText = v.findViewById(R.id.mType);
            linkImage = v.findViewById(R.id.mLink);
        }
    }

    public DetailAdapter(Context mContext,List<HomeModel> models, onGridClicked gridListener) {
        this.models = models;
        this.mContext = mContext;
        this.gridListener = gridListener;
        try {

            // The database is prepared and opened once per adapter. An exception is only
            // printed, and construction still completes.
            databaseUtil = new DatabaseUtil(mContext);
            databaseUtil.ensureDatabaseExists();

            //Open database
            databaseUtil.openDatabase();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item,parent,false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final HomeModel model = models.get(position);

        holder.titleText.setText(model.mName);
        holder.typeText.setText(model.mCategory);
        // No space is added: a duration of "15" shows as "15Min".
        holder.durationText.setText(model.duration+"Min");

        holder.highlight.setVisibility(View.VISIBLE);

        Picasso.with(mContext)
                .load(model.imageUrl)
                .placeholder(R.drawable.dummy)
                .error(R.drawable.dummy)
                .into(holder.linkImage);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This read comes before the listener call below, which overwrites "mLastPos" with
                // the clicked id. With no saved value the lookup uses id 0, and get(0) needs at
                // least one matching row.
                List<HomeModel> newModel = databaseUtil.getRecipesById(Util.SharedPreferenceUtility.getInstance(mContext).preferences.getInt("mLastPos", 0));

                // Replace the clicked recipe with the previously shown one
                for (int i = 0; i < models.size(); i++) {
                    // Entries are matched on id, not on list index.
                    if (models.get(i).id == model.id) {
                        // Appending before removing leaves indices below i unchanged: ids [2,3,4]
                        // with 3 clicked and a saved id of 1 become [2,3,4,1], then [2,4,1].
                        models.add(newModel.get(0));
                        models.remove(i);
                        notifyItemRemoved(i);
                    }
                }

                // A full refresh follows the single removal notice, so the card appended at the
                // end is drawn as well.
                notifyDataSetChanged();
                gridListener.onGridItemClicked(model.id, model.instructions, Constants.getImagePath(mContext, model.imageUrl), model.duration, model.mName,0);

            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
