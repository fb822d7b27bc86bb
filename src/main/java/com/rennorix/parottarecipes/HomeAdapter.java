/*
 * Shows recipe rows in a RecyclerView and narrows them by a case-insensitive name prefix. The
 * constructor stores the given list in two fields. recipes is what rows bind from and what
 * getItemCount counts. allRecipes stays the full list that the filter scans. getFilter builds a
 * Filter: performFiltering collects the matches into a new list, and publishResults swaps that
 * list into recipes and redraws. A tap on a row goes to the Context, if it implements IClicked,
 * with the bound model's fields.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;

public class HomeAdapter extends RecyclerView.Adapter implements Filterable{

    /**
     * Set only when the Context passed to the constructor implements IClicked; otherwise it stays
     * null.
     */
    IClicked clickListener;
    List<HomeModel> recipes;
    List<HomeModel> allRecipes;
    Context mContext;

    public HomeAdapter(Context mContext, List<HomeModel> values) {
        // At first both fields refer to the same list object, so until a filter publishes, the
        // shown rows and the scanned rows are identical.
        recipes = values;
        allRecipes = values;
        this.mContext = mContext;

        if(this.mContext instanceof IClicked){
            clickListener = (IClicked) this.mContext;
        }

    }

    /**
     * Looks up each homegrid_item child once per inflated row, so rebinding a recycled row does no
     * further view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title,duration,category;
        public View mView;
        public ImageView linkImage,recipeIcon,sheduleIcon;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            title = v.findViewById(R.id.gridText);
            duration = v.findViewById(R.id.mDuration);
            category = v.findViewById(R.id.mType);
            linkImage = v.findViewById(R.id.mLink);
            recipeIcon = v.findViewById(R.id.mRecipe);
            sheduleIcon = v.findViewById(R.id.mShedule);

        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homegrid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;

        // After a filter, position indexes the filtered list. The click therefore reports
        // model.id, not this index.
        final HomeModel model = recipes.get(position);

        holder.title.setText(model.mName);
        holder.category.setText(model.mCategory);
        // The stored duration string is shown with a fixed suffix appended.
        holder.duration.setText(model.duration + "நி");

        // Both icons are tinted with the same colour, read from shared preferences under "mRcolor"
        // and parsed on every bind.
        holder.sheduleIcon.setColorFilter(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));
        holder.recipeIcon.setColorFilter(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));

        // The dummy drawable shows while loading and on failure; the contrast transformation is
        // applied before the image goes into linkImage.
        Picasso.with(mContext).load(model.imageUrl).placeholder(R.drawable.dummy)
                .error(R.drawable.dummy).transform(new ContrastFilterTransformation(mContext)).into(holder.linkImage);

        Log.e("Url",model.imageUrl);

        // A new listener is set on every bind and replaces the one left on a recycled view, so a
        // tap always reports the model bound at that moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard(mContext,v);
                // The image argument is a path derived from the URL by Constants.getImagePath, not
                // the URL itself.
                clickListener.onItemClicked(model.id,v,model.instructions, Constants.getImagePath(mContext, model.imageUrl),model.duration,model.mName);
            }
        });

    }

    /**
     * Implemented by the hosting Context to receive a row's id, view, instructions, image path,
     * duration and name.
     */
    public interface IClicked{
        void onItemClicked(int recipeId, View v, String instructions, String image, String duration, String title);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches the ArrayList that performFiltering stores in values.
                recipes = (List<HomeModel>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<HomeModel> filteredArrayList = new ArrayList<>();

                // The term is lowercased once and each name is lowercased in the loop. For
                // example, "PAR" becomes "par", which matches "Parotta" but not "Egg Parotta",
                // because the test is startsWith, not contains.
                charSequence =  charSequence.toString().toLowerCase();
                // The loop scans the list the adapter was given, which publishResults never
                // replaces, so a shorter term brings back what a longer one dropped.
                for (int i = 0; i < allRecipes.size(); i++) {
                    String str = allRecipes.get(i).mName;
                    if(str.toLowerCase().startsWith(charSequence.toString())) {
                        filteredArrayList.add(allRecipes.get(i));
                    }
                }

                // An empty result list gives count 0, and the next redraw shows no rows.
                filterResults.count = filteredArrayList.size();
                filterResults.values = filteredArrayList;

                Log.e("VALUES", filterResults.values.toString());

                return filterResults;
            }
        };
    }

    @Override
    public final int getItemCount() {
        // Counts the current list, so after a filter it is the number of matches, not the full
        // total.
        return recipes.size();
    }
}
