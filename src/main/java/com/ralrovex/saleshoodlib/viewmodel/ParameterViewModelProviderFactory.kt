/*
 * Creates view models through the base reflective factory, then hands the stored argument list to
 * any BaseParameterViewModel it creates.
 */
package com.ralrovex.saleshoodlib.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ParameterViewModelProviderFactory : ViewModelProvider.NewInstanceFactory {
    private var params: List<Any>? = null

    constructor(params: List<Any>) : super() {
        this.params = params
    }

    constructor(vararg varargs: Any) : super() {
        params = ArrayList<Any>()
        varargs.forEach {
            (params as ArrayList<Any>).add(it)
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val t = super.create(modelClass)
        // A null list becomes an empty one, so setParams never gets null; view models of other
        // types get no arguments.
        if (t is BaseParameterViewModel) t.setParams(params ?: ArrayList())
        return t
    }
}
