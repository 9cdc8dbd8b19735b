package com.zy.gamapp.interfaces

/** Where a share starts from. */
enum class SceneType { LIVE, PARTY }
