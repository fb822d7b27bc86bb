/*
 * Pages through recipes in a ViewPager, with one slide per model showing its name and image.
 * instantiateItem inflates the slide, adds it to the pager and returns the view itself as the
 * page's key. For that reason isViewFromObject compares by identity, and destroyItem removes that
 * same object as a view. Taps go to the listener passed to the constructor.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageLoadAdapter extends PagerAdapter {
    Context mContext;
    private LayoutInflater inflater;

    private List<HomeModel> items;
    onGridClicked gridClickListener;
    /**
     * Refers only to the most recently inflated slide; each instantiateItem call overwrites it.
     */
    private View currentView;

    public interface onGridClicked{
        void onGridItemClicked(int recipeId, String instructions, String image,String duration, String title, int last);
    }

    public ImageLoadAdapter(Context mContext, List<HomeModel> values, onGridClicked listener) {
        this.items = values;
        this.mContext = mContext;
        this.gridClickListener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same view object, as returned by
        // instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeModel model = items.get(position);

        // attachToRoot is false because the view is added to the pager explicitly below.
        currentView = inflater.inflate(R.layout.slide, container, false);
        ImageView imageView = currentView.findViewById(R.id.mLink);
        TextView title = currentView.findViewById(R.id.mTitleOfRecipe);

        title.setText(model.mName);

        Picasso.with(mContext).load(model.imageUrl).placeholder(R.drawable.dummy)
                .error(R.drawable.dummy).into(imageView);

        final ViewPager viewPager = (ViewPager) container;
        // PagerAdapter does not attach pages itself, so the slide must be added to the container
        // here.
        viewPager.addView(currentView);

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reports the model's stored id rather than the page index, and
                // passes 1 as the last argument.
                gridClickListener.onGridItemClicked(model.id,model.instructions,Constants.getImagePath(mContext, model.imageUrl),model.duration,model.mName,1);
            }
        });

        return currentView;
    }

    /**
     * Removes the view that instantiateItem added and returned as this page's key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
    }


}
