/*
 * Passes the two cache keys into LibraryViewModel, which has no no-argument constructor, and
 * rejects any other requested class with IllegalArgumentException.
 */
package com.ralrovex.saleshoodlib.ui.main.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LibraryViewModelFactory(private val dataCacheKey: String, private val apiCacheKey: String) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LibraryViewModel::class.java)) {
            // The unchecked cast holds because the check above ensures that T is LibraryViewModel
            // or a supertype of it.
            return LibraryViewModel(dataCacheKey, apiCacheKey) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class.")
        }
    }
}
