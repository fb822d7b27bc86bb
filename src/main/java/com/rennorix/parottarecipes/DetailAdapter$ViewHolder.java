package com.rennorix.parottarecipes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the row views once per holder so binding does not repeat findViewById.
 */
public class DetailAdapter$ViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public View highlight;
    public TextView titleText;
    public TextView typeText;
    public TextView durationText;
    public ImageView linkImage;
    public DetailAdapter$ViewHolder(View v) {
        super(v);
        mView = v;

        titleText = (TextView) v.findViewById(R.id.gridText);
        highlight = v.findViewById(R.id.mHighlight);
        durationText = (TextView) v.findViewById(R.id.mDuration);
        typeText = (TextView) v.findViewById(R.id.mType);
        linkImage = (ImageView) v.findViewById(R.id.mLink);
    }
}
