/*
 * Shows a list of bookmarks in a RecyclerView, with one bookmark_list row per entry displaying the
 * bookmark's id and name. Row clicks go to a listener taken from the constructor's context, and
 * only when that context implements onBookmarkClick. The adapter keeps a reference to the caller's
 * list rather than its own copy.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter{

    private List<BookmarkModel> bookmarks;
    private Context mContext;
    /**
     * Stays null when the constructing context does not implement onBookmarkClick.
     */
    onBookmarkClick listener;

    public interface onBookmarkClick {
        void onItemClick(int recipeId, View v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView idText;
        public TextView nameText;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            idText = view.findViewById(R.id.listTextId);
            nameText = view.findViewById(R.id.listText);
        }
    }

    public BookmarkAdapter(Context context, List<BookmarkModel> bookmarks) {
        this.bookmarks = bookmarks;
        mContext = context;
        if (mContext instanceof onBookmarkClick) {
            this.listener = (onBookmarkClick) mContext;
        }
    }

    /**
     * The count follows the caller's list, so after that list changes the adapter must be
     * notified.
     */
    public final int getItemCount() {
        return bookmarks.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View bookmarkView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_list, parent, false);
        return new ViewHolder(bookmarkView);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder mViewHolder = (ViewHolder) holder;
        final BookmarkModel item = bookmarks.get(i);


        // The int id is turned into text first, because setText(int) would read it as a resource
        // id.
        mViewHolder.idText.setText(String.valueOf(item.id));
        mViewHolder.nameText.setText(item.mName);


        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        mViewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bookmark's stored _id (item.id), not the adapter index i.
                listener.onItemClick(item.id , v);
            }
        });
    }
}
