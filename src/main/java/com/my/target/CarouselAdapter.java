package com.my.target;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the items shown by a carousel
 */
public abstract class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
