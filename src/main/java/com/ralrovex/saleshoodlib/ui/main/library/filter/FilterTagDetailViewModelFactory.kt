/*
 * Builds FilterTagDetailViewModel instances for ViewModelProvider, each holding the TagCategory
 * passed to this factory.
 */
package com.ralrovex.saleshoodlib.ui.main.library.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralrovex.saleshoodlib.models.TagCategory

class FilterTagDetailViewModelFactory(private val tagCategory: TagCategory) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) : T {
        // Any other requested class throws IllegalArgumentException; the unchecked cast holds once
        // this class check passes.
        return if (modelClass.isAssignableFrom(FilterTagDetailViewModel::class.java))
            FilterTagDetailViewModel(tagCategory) as T
        else
            throw IllegalArgumentException("Unknown ViewModel class")
    }
}
