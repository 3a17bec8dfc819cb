/*
 * Callback interface that receives the clicked item of type T.
 */
package com.ralrovex.shcomponents.views.viewholder

interface OnItemClickListener<T> {
    fun onItemClickListener(item: T)
}
