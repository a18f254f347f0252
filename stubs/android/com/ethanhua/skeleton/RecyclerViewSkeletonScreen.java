/*
 * Stand-in for the Skeleton library (com.ethanhua.skeleton): RecyclerViewSkeletonScreen. show()
 * gives the list an adapter of count rows of the placeholder layout; hide() gives it back the
 * real adapter.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layout;
        private int count = 10;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            adapter = recyclerView.getAdapter();
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            recyclerView.setAdapter(screen.placeholders);
            return screen;
        }
    }

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> placeholders;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        adapter = builder.adapter;
        final int layout = builder.layout;
        final int count = builder.count;
        placeholders = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            // Binds nothing, so placeholder rows never animate; the Skeleton library's adapter
            // starts a shimmer on each row when shimmer is on.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Override
    public void hide() {
        // Restores the real adapter only while the placeholders are still set; the library's
        // hide() sets it back unconditionally.
        if (recyclerView.getAdapter() == placeholders)
            recyclerView.setAdapter(adapter);
    }
}
