// Stand-in for the DAT SDK's result type: a success value or an error with an optional cause.
package com.meta.wearable.dat.core.types

sealed class DatResult<out T, out E> {
  class Success<out T>(val value: T) : DatResult<T, Nothing>()

  class Failure<out E>(val error: E, val throwable: Throwable? = null) : DatResult<Nothing, E>()

  inline fun onSuccess(action: (T) -> Unit): DatResult<T, E> {
    if (this is Success) action(value)
    return this
  }

  inline fun onFailure(action: (E, Throwable?) -> Unit): DatResult<T, E> {
    if (this is Failure) action(error, throwable)
    return this
  }
}
