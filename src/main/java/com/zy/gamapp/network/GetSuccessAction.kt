/*
 * Holds a string and a callback; invoking it passes that string along.
 */
package com.zy.gamapp.network

class GetSuccessAction(
    private val successful: (String) -> Unit,
    private val result: String,
) : () -> Unit {
    override fun invoke() {
        successful.invoke(result)
    }
}
