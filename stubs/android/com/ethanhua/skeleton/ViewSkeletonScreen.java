/*
 * Stand-in for the Skeleton library (com.ethanhua.skeleton): ViewSkeletonScreen. show() puts the
 * placeholder layout in the view's place in its parent; hide() puts the view back.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    public static class Builder {
        private final View view;
        private int layout;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layout) {
            this.layout = layout;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(view, layout);
            screen.show();
            return screen;
        }
    }

    private final View view;
    private final int layout;
    private View placeholder;

    private ViewSkeletonScreen(View view, int layout) {
        this.view = view;
        this.layout = layout;
    }

    private void show() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null)
            return;
        int index = parent.indexOfChild(view);
        // The layout is inflated as is; the Skeleton library by default wraps it in an animating
        // ShimmerLayout, which this stub never does.
        placeholder = LayoutInflater.from(view.getContext()).inflate(layout, parent, false);
        placeholder.setLayoutParams(view.getLayoutParams());
        parent.removeViewAt(index);
        parent.addView(placeholder, index);
    }

    @Override
    public void hide() {
        if (placeholder == null)
            return;
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(placeholder);
            parent.removeViewAt(index);
            parent.addView(view, index);
        }
        placeholder = null;
    }
}
