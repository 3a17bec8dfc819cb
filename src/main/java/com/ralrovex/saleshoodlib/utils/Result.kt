package com.ralrovex.saleshoodlib.utils

/**
 * The state of a load: Loading while it runs, then Success with the data or Error with what went
 * wrong.
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Exception) : Result<Nothing>()

    object Loading : Result<Nothing>()
}
