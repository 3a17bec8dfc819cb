/*
 * Provides one shared factory that caches every view model it creates, so all providers using it
 * get the same instance for each class.
 */
package com.ralrovex.saleshoodlib.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SingletonViewModelProviderFactory : ViewModelProvider.NewInstanceFactory() {
    companion object {
        private var instance: SingletonViewModelProviderFactory? = null

        /**
         * Creates the factory on the first call and returns that same one afterwards.
         */
        fun shared(): SingletonViewModelProviderFactory {
            if (instance == null) {
                instance = SingletonViewModelProviderFactory()
            }
            return instance!!
        }
    }

    // One cached view model per class simple name
    private val mFactory = HashMap<String, ViewModel>()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val key = modelClass.simpleName
        // Cached entries are never removed, so each view model lives as long as this factory.
        return if (mFactory[key] != null) mFactory[key] as T
        else {
            val t = super.create(modelClass)
            mFactory[key] = t!!
            t
        }
    }
}
