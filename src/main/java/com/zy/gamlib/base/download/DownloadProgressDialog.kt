/*
 * A dialog that can't be dismissed by the user, which inflates its layout when it is built and
 * then lets callers push a percentage into a bar and label and set a title.
 */
package com.zy.gamlib.base.download

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView

import com.zy.gamlib.R

/**
 * 下载进度对话框
 */
class DownloadProgressDialog(context: Context) : Dialog(context) {
    lateinit var progressBar: ProgressBar
    lateinit var progressText: TextView
    lateinit var titleText: TextView

    init {
        setContentView(R.layout.dialog_download_progress)
        // Neither back nor outside taps close it, so the owner must call dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        
        // requireViewById throws on a missing id, so setContentView must run first.
        progressBar = requireViewById(R.id.progressBar)
        progressText = requireViewById(R.id.progressText)
        titleText = requireViewById(R.id.titleText)
    }

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
        // For example, a progress of 42 shows "42%".
        progressText.text = "$progress%"
    }

    fun setTitleText(title: String) {
        titleText.text = title
    }
}
