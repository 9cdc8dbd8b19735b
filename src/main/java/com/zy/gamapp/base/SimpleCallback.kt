/*
 * Callback with one no-argument onComplete method and no result.
 */
package com.zy.gamapp.base

interface SimpleCallback {

    fun onComplete()

}
