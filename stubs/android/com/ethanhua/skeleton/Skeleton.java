/*
 * Stand-in for the Skeleton library (com.ethanhua.skeleton): Skeleton, where placeholders are
 * bound to a RecyclerView (rows) or to any other View (the view itself).
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
