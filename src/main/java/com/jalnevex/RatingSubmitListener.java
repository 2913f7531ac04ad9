/*
 * Declares a callback that receives a submitted rating as an integer.
 */
package com.jalnevex;

public interface RatingSubmitListener {
    public void onRatingSubmitted(int rate);
}
