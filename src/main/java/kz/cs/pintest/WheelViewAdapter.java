package kz.cs.pintest;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets count of wheel view items
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets view for specific position, e.g. getView(R.layout.my) or get layout component
     *
     * @param index the item index
     * @param cachedView the cashed view. Can be null.
     * @param parent the parent view.
     * @return the wheel view item
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets view for empty item, to be used by default
     *
     * @param cachedView the cashed view. Can be null.
     * @param parent the parent view.
     * @return the wheel view item
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
