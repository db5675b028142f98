package com.example.sorrentix.palmy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pulls every card after the first to the left over the one before it, so the strip of card
 * backs overlaps like a fanned deck.
 */
public class OverlapDecoration extends RecyclerView.ItemDecoration {
    private static final int OVERLAP_DP = -40;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set((int) (OVERLAP_DP * view.getResources().getDisplayMetrics().density), 0, 0, 0);
        }
    }
}
