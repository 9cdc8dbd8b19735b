package com.zy.gamapp.network.model

/** A payload with nothing in it. */
class Empty
