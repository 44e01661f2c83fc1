/*
 * Feeds a RecyclerView with places, each a map read by the keys name, vicinity and icon. View type
 * 0 inflates a place card whose views the ViewHolder looks up; any other type inflates a bottom
 * progress bar, and its holder keeps no views. A click on a place row hands that row's map to an
 * optional OnItemClickListener. insert, insertPlacesArrayList, remove and clear change the list
 * and send the matching RecyclerView notification.
 */
package com.meldadex.demo.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.meldadex.demo.R;
import com.meldadex.demo.helperClasses.DatabaseHelper;
import com.meldadex.demo.helperClasses.NetworkHelper.MyRequestQueue;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationAdaptor extends RecyclerView.Adapter<LocationAdaptor.ViewHolder> {
    /**
     * The constructor replaces this with the caller's own list, not a copy, so the caller and the
     * adapter edit the same ArrayList.
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private boolean isLoadingMoreData = false;
    boolean isCart = false;
    Activity context;
    DatabaseHelper databaseHelper;
    OnItemClickListener mItemClickListener;
    RequestQueue requestQueue;

    View.OnClickListener titleListener;

    public LocationAdaptor(ArrayList<HashMap<String, String>> data, Activity context) {
        this.data = data;
        this.context = context;

        this.databaseHelper = new DatabaseHelper(context);
        requestQueue = MyRequestQueue.Instance(context).getRequestQueue();
    }

    @Override
    public LocationAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Any type other than 0, including -1, gets the progress layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.place_search_lay, parent, false);
            vh = new ViewHolder(v, viewType);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_bottom_progressbar, parent, false);
            vh = new ViewHolder(v, viewType);
        }
        return vh;
    }

    public void setIsCart(boolean isCart) {
        this.isCart = isCart;
    }

    @Override
    public void onBindViewHolder(final LocationAdaptor.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Progress rows carry no data and their holders have null views, so only type 0 rows are
        // filled.
        if (type == 0) {
            HashMap<String, String> temp = data.get(position);
            holder.placeTitle.setText(temp.get("name"));
            holder.placeDescr.setText(temp.get("vicinity"));
            // Tags the row with its holder, so code that holds only the View can get back to the
            // holder.
            holder.itemView.setTag(holder);
            holder.placeImage.setVisibility(View.VISIBLE);
            // Picasso fetches the icon URL and puts the image into placeImage when it arrives.
            Picasso.with(context).load(temp.get("icon")).into(holder.placeImage);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //this method is to set the on item click listener on the recycler view item
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void OnItemCick(HashMap<String, String> item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView placeTitle, placeDescr;
        CircleImageView placeImage;
        CardView placeCard;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only place rows get view lookups and a click handler, so every field of a
            // progress-row holder stays null.
            if (viewType == 0) {
                placeTitle = (TextView) itemView.findViewById(R.id.placeTitle);
                placeDescr = (TextView) itemView.findViewById(R.id.placeDescr);
                placeImage = (CircleImageView) itemView.findViewById(R.id.placeImage);
                placeCard = (CardView) itemView.findViewById(R.id.placeCard);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The click is ignored when no listener is set. The position is read at click time, so
            // after inserts or removes the click still picks the item that row shows now.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemCick(data.get(getPosition()));

            }
        }
    }

    //add item at the given position
    public void insert(final HashMap<String, String> places, final int position) {
        // position may range from 0 to the current size. Outside that range ArrayList.add throws
        // IndexOutOfBoundsException.
        data.add(position, places);
        notifyItemInserted(position);
    }

    //add array list items to the items arraylist in the recycler adapter
    public void insertPlacesArrayList(final ArrayList<HashMap<String, String>> placesArrayList) {
        // Appends the items one at a time with one notification each. For example, with 3 places
        // and 2 new ones, notifyItemInserted is sent for 3 and then for 4.
        for (int i = 0; i < placesArrayList.size(); i++) {
            data.add(data.size(), placesArrayList.get(i));
            notifyItemInserted(data.size() - 1);
        }
    }

    //this method is used to remove the item
    public void remove(int position) {
        // Later items shift up by one. An index outside the list makes ArrayList.remove throw
        // before any notification is sent.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        data.clear();
        // Every row is gone, so one whole-set change is sent instead of a removal for each item.
        notifyDataSetChanged();
    }

    // -1 marks the bottom progress row, 0 a place row
    @Override
    public int getItemViewType(int position) {
        return (position == data.size()) ? -1 : 0;
    }
}
