/*
 * A single no-argument callback that implementers run when a RecyclerView is clicked.
 */
package com.melnelin.snf.mvic.listener;

public interface OnRecyclerViewClick {
    void setOnRecyclerViewClick();
}
