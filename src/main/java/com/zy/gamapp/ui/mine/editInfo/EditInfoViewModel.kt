package com.zy.gamapp.ui.mine.editInfo

import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** Saves profile fields (request 717 "updateUserInfo"); [getUpdateResult] gets the new avatar URL ("" if unchanged). */
class EditInfoViewModel : BaseViewModel() {

    private val updateResult = MutableLiveData<String>()

    fun getUpdateResult(): LiveData<String> = updateResult

    fun updateUserInfo(fields: ArrayMap<String, Any>) {
        viewModelScope.launch(Dispatchers.Main) {
            HttpManager.request<JsonElement>(LiveRequestHelper.getJsonObject("updateUserInfo", fields, 717))
                .catch { ToastUtil.toastShortMessage(HttpManager.getErrorMessage(it)) }
                .collect {
                    if (it.isSuccessful()) updateResult.value = fields["headImgUrl"]?.toString().orEmpty()
                    else ToastUtil.toastShortMessage(it.resultInfo)
                }
        }
    }
}
