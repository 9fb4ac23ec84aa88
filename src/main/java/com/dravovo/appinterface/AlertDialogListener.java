package com.dravovo.appinterface;

/**
 * <h>Interface for getting listener positive and negative of Dialog</h>
 */
public interface AlertDialogListener {

    /**
     * Listening Dialog's positive button click.
     *
     * @param position Tag of Dialog.
     */
    void onPositiveButtonPressed(final int position);

    /**
     * Listening Dialog's negative button click.
     *
     * @param position Tag of Dialog.
     */
    void onNegativeButtonPressed(final int position);
}
