/*
 * Builds view models scoped to a Fragment or FragmentActivity. Each gets a new UserRepoImpl and
 * any extra arguments through ParameterViewModelProviderFactory. The order of items in each list
 * is the order setParams receives them in.
 */
package com.ralrovex.saleshoodlib.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.repo.UserRepoImpl
import com.ralrovex.saleshoodlib.ui.main.sliding.SettingsViewModel
import com.ralrovex.saleshoodlib.ui.user.profile.UserProfileViewModel

object ViewModelProviderFactory {
    fun settingsViewModel(modelScope: Any): SettingsViewModel {
        val list = mutableListOf<Any>()
        list.add(UserRepoImpl())
        // Any scope that is not a Fragment is cast to FragmentActivity, so other types throw
        // ClassCastException.
        return when(modelScope){
            is Fragment -> ViewModelProviders.of(modelScope, ParameterViewModelProviderFactory(list)).get(SettingsViewModel::class.java)
            else -> ViewModelProviders.of(modelScope as FragmentActivity, ParameterViewModelProviderFactory(list)).get(SettingsViewModel::class.java)
        }
    }

    fun userProfileViewModel(modelScope: Any, userId: Int): UserProfileViewModel {
        val list = mutableListOf<Any>()
        list.add(UserRepoImpl())
        // The repository comes first and userId second. The list only takes effect when the
        // provider creates a new instance, not when it returns the one already held for that
        // scope.
        list.add(userId)
        return when (modelScope){
            is Fragment -> ViewModelProviders.of(modelScope, ParameterViewModelProviderFactory(list)).get(UserProfileViewModel::class.java)
            else -> ViewModelProviders.of(modelScope as FragmentActivity, ParameterViewModelProviderFactory(list)).get(UserProfileViewModel::class.java)
        }
    }
}
