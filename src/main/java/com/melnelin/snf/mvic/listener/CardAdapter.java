/*
 * Lets callers count cards, read a base elevation, and fetch the CardView at each position.
 */
package com.melnelin.snf.mvic.listener;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);

}
