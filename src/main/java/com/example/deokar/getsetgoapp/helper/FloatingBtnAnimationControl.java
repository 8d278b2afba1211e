package com.example.deokar.getsetgoapp.helper;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;

import com.example.deokar.getsetgoapp.config.Config;

/**
 * Hides the add button while the list scrolls down and shows it again when it scrolls up.
 */
public class FloatingBtnAnimationControl extends RecyclerView.OnScrollListener {
    FloatingActionButton floatingActionButton;
    boolean isDirectionLocked = false;
    boolean isScrollingDown = false;

    public FloatingBtnAnimationControl(FloatingActionButton floatingActionButton) {
        this.floatingActionButton = floatingActionButton;
    }

    // animate only when the scrolling direction changes, not on every scrolled step
    public void lockScrollingDirection() {
        isDirectionLocked = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy == 0 || (isDirectionLocked && (dy > 0) == isScrollingDown)) {
            return;
        }
        isScrollingDown = dy > 0;
        if (isScrollingDown) {
            Config.invisibleViewAnimation(floatingActionButton);
        } else {
            Config.visibleViewAnimation(floatingActionButton);
        }
    }
}
