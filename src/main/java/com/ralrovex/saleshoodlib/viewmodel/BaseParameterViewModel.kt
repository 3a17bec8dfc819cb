/*
 * Base for view models that receive their arguments through setParams after being created.
 */
package com.ralrovex.saleshoodlib.viewmodel

abstract class BaseParameterViewModel : BaseViewModel() {
    abstract fun setParams(params: List<Any>)
}
