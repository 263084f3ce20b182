// Stand-in for the vendor railway Result: a success or a failure, read with fold.
package com.meta.common.monad.railway

public sealed class Result<out S, out F> {
  public data class Success<out S>(val value: S) : Result<S, Nothing>()

  public data class Failure<out F>(val error: F) : Result<Nothing, F>()

  public inline fun <R> fold(onSuccess: (S) -> R, onFailure: (F) -> R): R =
      when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
      }
}
