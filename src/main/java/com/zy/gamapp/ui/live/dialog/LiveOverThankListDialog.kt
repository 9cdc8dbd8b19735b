/*
 * Shows a bottom sheet listing a finished live session's audience, so the host can tick viewers to
 * thank, up to the allowance in the response. Callers pass the response, live id and callback
 * before the popup is created. onCreate builds the adapter, loads the rows and wires the buttons.
 * Row clicks, select-all and deselect-all all change checkedCount against totalCount, then rewrite
 * the counter label. The thank button posts the ticked user ids with the live id; on success it
 * toasts, runs the callback and dismisses.
 */
package com.zy.gamapp.ui.live.dialog

import android.content.Context
import android.util.ArrayMap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.LambdaClickListener
import com.zy.gamapp.databinding.DialogLiveOverThankListBinding
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.responseBean.BaseResponse
import com.zy.gamapp.ui.home.details.NewUserDetailActivity
import com.zy.gamapp.ui.live.adapter.LiveOverThankAdapter
import com.zy.gamapp.ui.live.bean.LiveThankResponse

class LiveOverThankListDialog(context: Context) : BottomPopupView(context) {
    private var liveId: String? = null
    private var data: LiveThankResponse? = null
    lateinit var bind: DialogLiveOverThankListBinding

    private var adapter: LiveOverThankAdapter? = null


    /**
     * Number of ticked rows. Single ticks and selectAll stop adding once it reaches totalCount.
     */
    private var checkedCount = 0

    /**
     * Thank allowance, copied from the response's thankCnt in bindResponse.
     */
    private var totalCount = 0

    /**
     * State of the select-all toggle. The select-all click flips it, and single-row toggles keep
     * it in step.
     */
    private var allChecked = false


    override fun onCreate() {
        super.onCreate()
        bind = DialogLiveOverThankListBinding.bind(popupImplView)
        // The adapter must exist before bindResponse, because bindResponse fills the list through
        // it.
        initAdapter()
        data?.let {
            bindResponse(it)
        }
        bind.btnThank.setOnClickListener(LambdaClickListener {
            sendThanks()
        })

        bind.checkAll.setOnClickListener {
            allChecked = !allChecked
            if (allChecked) {
                selectAll()
            } else {
                deselectAll()
            }
        }
        bind.tvCheckNumber.text = "本场感谢机会(${checkedCount}/${totalCount})"
    }

    /**
     * Unticks only unsent rows that are ticked, then zeroes the counter and restores the
     * select-all label and icon.
     */
    fun deselectAll() {
        adapter?.apply {
            for (i in 0 until data.size) {
                if (!data[i].isSend && data[i].isCheck) {
                    getItem(i).isCheck = false
                }
            }
            checkedCount = 0
            notifyDataSetChanged()
            bind.tvCheckNumber.text = "本场感谢机会(${checkedCount}/${totalCount})"
        }
        bind.tvCheck.text = "全选"
        bind.ivCheck.setImageResource(R.mipmap.zentetec_ic_hobby_unselected)
    }

    fun initAdapter() {
        adapter = LiveOverThankAdapter()
        bind.rcvAudience.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        bind.rcvAudience.adapter = adapter
        adapter?.apply {
            setOnItemChildClickListener { adapter, view, position ->
                val item = getItem(position)
                if (view.id == R.id.ivCheck) {
                    if (item.isSend) {
                        ToastUtil.toastLongMessage("今日已经感谢过了")
                        return@setOnItemChildClickListener
                    }
                    // Blocks a new tick once the allowance is used. Example: with allowance 2 and
                    // two rows ticked, a third tick toasts, but either ticked row can still be
                    // unticked.
                    if (!item.isCheck && checkedCount >= totalCount) {
                        ToastUtil.toastLongMessage("本场直播仅有${totalCount}次感谢机会")
                        return@setOnItemChildClickListener
                    } else if (item.isCheck) {//编辑选中状态
                        // Unticking leaves the count below the allowance, so select-all goes back
                        // to its unselected label, icon and flag.
                        getItem(position).isCheck = false
                        notifyItemChanged(position, "check")
                        checkedCount--
                        bind.tvCheck.text = "全选"
                        allChecked = false
                        bind.ivCheck.setImageResource(R.mipmap.zentetec_ic_hobby_unselected)
                    } else {
                        getItem(position).isCheck = true
                        notifyItemChanged(position, "check")
                        // Reaching the allowance exactly switches select-all to its cancel label
                        // and selected icon.
                        checkedCount++
                        if (checkedCount == totalCount) {
                            bind.tvCheck.text = "取消全选"
                            allChecked = true
                            bind.ivCheck.setImageResource(R.mipmap.zentetec_ic_hobby_selected)
                        }
                    }
                    bind.tvCheckNumber.text = "本场感谢机会(${checkedCount}/${totalCount})"
                } else if (view.id == R.id.ivHead) {
                    // Rows flagged isHideMyself cannot open a profile. Other rows open the detail
                    // page with userId converted to a Long.
                    if (getItem(position).isHideMyself) {
                        ToastUtils.showShort("无法查看神秘人身份信息！")
                        return@setOnItemChildClickListener
                    }
                    NewUserDetailActivity.start(
                        this@LiveOverThankListDialog.context,
                        item.userId.toLong()
                    )
                }
            }
        }
    }

    fun bindResponse(response: LiveThankResponse) {
        // A zero allowance hides the select-all control.
        totalCount = response.thankCnt
        if (totalCount == 0) {
            bind.checkAll.visibility = View.GONE
        }
        if (!response.list.isNullOrEmpty()) {
            adapter?.setList(response.list)
            // Counts unsent rows and rows already checked. Select-all is hidden once the unsent
            // rows exceed the allowance. Example: thankCnt 2 with three unsent rows hides it.
            var inactiveNum = 0
            for (i in response.list.indices) {
                if (!response.list[i].isSend) {
                    inactiveNum++
                }
                // checkedCount is added to, not reset, so the totals are right only when this runs
                // once on a fresh dialog.
                if (response.list[i].isCheck) {
                    checkedCount++
                }
                //未感谢用户多于感谢机会时不显示全选
                if (inactiveNum > totalCount) {
                    bind.checkAll.visibility = View.GONE
                }
            }
        } else {
            // With no rows, an empty-state layout replaces the list and the counter shows 0 of the
            // allowance.
            adapter?.setEmptyView(R.layout.item_list_null)
        }
        bind.tvCheckNumber.text = "本场感谢机会(${checkedCount}/${totalCount})"
    }

    fun sendThanks() {
        adapter?.apply {
            // Joins the user ids of every ticked row, sent or not, with commas and then trims the
            // last comma. Example: ticked ids 5 and 9 give "5,9".
            var ids = ""
            for (i in 0 until data.size) {
                if (data[i].isCheck) {
                    ids += data[i].userId + ","
                }
            }
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length - 1)
            }
            val param = ArrayMap<String, String?>()
            param["liveId"] = liveId
            param["userIds"] = ids
            // Passes 42, the "requestParam" key and the map to LiveRequestHelper. On failure it
            // only toasts the message, and the dialog stays open with its ticks.
            LiveRequestHelper.request(
                this@LiveOverThankListDialog,
                42,
                "requestParam",
                param,
                object : ResultCallback<BaseResponse<*>?>() {
                    override fun onSuccess(response: BaseResponse<*>?) {
                        ToastUtil.toastLongMessage("私信感谢已发送")
                        // listener is lateinit and is called here, so setListener must have been
                        // called before a send succeeds.
                        this@LiveOverThankListDialog.listener()
                        this@LiveOverThankListDialog.dismiss()
                    }

                    public override fun onFailure(code: Int, msg: String?) {
                        ToastUtil.toastLongMessage(msg)
                    }
                })
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun selectAll() {
        // Returns when the allowance is already used. The label, icon and row states stay as they
        // are.
        if (checkedCount >= totalCount) {
            return
        }
        adapter?.apply {

            // Ticks unsent, unticked rows from the top until the count reaches the allowance.
            // Example: with allowance 3 and one row already ticked, it ticks the next two eligible
            // rows and leaves the rest.
            for (i in 0 until data.size) {
                if (checkedCount == totalCount) {
                    break
                }
                if (!data[i].isSend && !data[i].isCheck) {
                    getItem(i).isCheck = true
                    checkedCount++
                }
            }
            notifyDataSetChanged()
            bind.tvCheckNumber.text = "本场感谢机会(${checkedCount}/${totalCount})"
        }
        bind.tvCheck.text = "取消全选"
        bind.ivCheck.setImageResource(R.mipmap.zentetec_ic_hobby_selected)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_over_thank_list
    }

    /**
     * Only stores the response; onCreate reads it, so it must be set before the popup is shown.
     */
    fun setData(data: LiveThankResponse?) {
        this.data = data
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setLiveId(liveId: String) {
        this.liveId = liveId
    }

    /**
     * Callback run after the server accepts the thanks, just before the dialog dismisses.
     */
    private lateinit var listener: () -> Unit
}
