package eo

/** An action handed to a dialog, run when its work is done. */
fun interface ActionFunction<T> {
    fun invoke(): T
}
