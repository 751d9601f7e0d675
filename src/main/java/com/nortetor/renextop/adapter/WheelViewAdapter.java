package com.nortetor.renextop.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 */
public interface WheelViewAdapter {

    /**
     * Gets the view shown for an empty wheel item.
     *
     * @param convertView the View that should be reused, or null
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Gets a wheel item by its index.
     * 
     * @param index the item index
     * @param convertView the View that should be reused, or null
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View.
     */
    View getItem(int index, View convertView, ViewGroup parent);
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this adapter via
     * registerDataSetObserver(DataSetObserver).
     * 
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
