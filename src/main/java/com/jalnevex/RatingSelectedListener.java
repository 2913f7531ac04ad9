package com.jalnevex;

/**
 * The callback interface, used to notify when user selects rates value and close dialog. This method won't be invoked, if user rates below the minimum rating
 *
 */
public interface RatingSelectedListener {
    /**
     * Called when user selects a new rating by touching a RatingBar a dialog box will be closed and
     * this method will be called
     *
     * @param rate The rating selected (an integer between 0 and the number of stars in the RatingBar).
     */
    public void onStarsSelected(int rate);

}
