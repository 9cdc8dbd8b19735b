package com.zy.gamapp.ui.mine.minefragment

import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks for a real avatar; the picture picked from the gallery goes to the mine page's upload. */
class UploadHeadDialogFragment : DialogFragment() {

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) (parentFragment as? NewMineFragment)?.onUploadHeadUri(uri)
    }

    /** The dialog stays open while the gallery is shown; the mine page closes it once the upload starts. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("上传头像")
            .setMessage("上传真实头像，让更多人认识你")
            .setPositiveButton("从相册选择", null)
            .setNegativeButton("以后再说", null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { pickImage.launch("image/*") }
        }
        return dialog
    }

    companion object {
        fun newInstance(): UploadHeadDialogFragment = UploadHeadDialogFragment()
    }
}
