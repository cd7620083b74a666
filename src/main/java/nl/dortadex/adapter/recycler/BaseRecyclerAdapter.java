/*
 * Shows items in the platform's two-line row layout and reports taps to a listener, while
 * subclasses fill the two text views in bind. The list is swapped wholesale by setData, and both
 * binding and clicks read items through getItem, so a position refers to the current list.
 */
package nl.dortadex.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with two-line rows and an item click listener; subclasses bind an item to the rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    /**
     * Receives the tapped row view, its adapter position and the item at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Object item);
    }

    private final LayoutInflater mInflater;
    /**
     * Starts empty so that getItemCount is 0 before any data arrives.
     */
    private List<T> mData = new ArrayList<T>();
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself and redraws every row.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list rather than emptying the list the caller handed in.
     */
    public void clearData() {
        setData(new ArrayList<T>());
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    protected abstract void bind(T item, TextView text1, TextView text2);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not per bind, so it must read the
        // holder's position at tap time instead of capturing a position here.
        final ViewHolder holder = new ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION between a data change and the next layout
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Expects setOnItemClickListener to have been called before any row can be
                    // tapped.
                    mListener.onItemClick(v, position, getItem(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // text1 and text2 are the two text views found by id in the inflated platform row.
        bind(getItem(position), holder.mText1, holder.mText2);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText1;
        final TextView mText2;

        ViewHolder(View view) {
            super(view);
            mText1 = (TextView) view.findViewById(android.R.id.text1);
            mText2 = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
