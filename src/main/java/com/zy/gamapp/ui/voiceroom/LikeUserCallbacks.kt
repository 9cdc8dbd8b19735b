package com.zy.gamapp.ui.voiceroom

import com.blankj.utilcode.util.ToastUtils
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.responseBean.BaseResponse

/** Answer of a like from a profile card: a toast either way. */
internal fun likeUserCallback(): ResultCallback<BaseResponse<*>> = object : ResultCallback<BaseResponse<*>>() {
    override fun onSuccess(result: BaseResponse<*>?) {
        ToastUtils.showShort("已喜欢")
    }

    override fun onFailure(responseCode: Int, msg: String?) {
        ToastUtils.showShort(msg)
    }
}

/** Answer of a like given inside a party room. */
internal fun likeUserFromRoomCallback(): ResultCallback<BaseResponse<*>> = object : ResultCallback<BaseResponse<*>>() {
    override fun onSuccess(result: BaseResponse<*>?) {
        ToastUtils.showShort("已喜欢，TA会收到你的心意")
    }

    override fun onFailure(responseCode: Int, msg: String?) {
        ToastUtils.showShort(msg)
    }
}
