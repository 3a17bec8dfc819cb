/*
 * Base for RecyclerView holders that keep their bound item: setData stores the item and hands it
 * to the subclass's bind. The context comes from the item view, and the inflater is made from it
 * on first use.
 */
package com.ralrovex.shcomponents.views.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.shcomponents.utils.ResourceGetter;

public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder implements ResourceGetter {
    private D data;
    private LayoutInflater inflater;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    public D getData() {
        return data;
    }

    /**
     * Every assignment calls bind.
     */
    public void setData(D data) {
        // The item is stored before bind runs, so bind may read getData. Setting the same item
        // again still rebinds.
        this.data = data;
        bind(data);
    }

    public abstract void bind(D data);

    /**
     * Created on first use from the item view's context.
     */
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }
}
