/*
 * Callback that receives the position of the item whose positive button was clicked.
 */
package com.dravovo.Spynnrider.Adapter;

public interface AlertMenuListener {
    void onPositiveButtonClicked(int pos);

}
