/*
 * Turns repository flows for chat actions (accepting chatter-boxes and truth, grabbing and viewing
 * airdrops, joining and listing square chat) into caller callbacks. Each method launches a
 * coroutine on the IO dispatcher in viewModelScope, collects one repository flow, and passes the
 * outcome to the caller's block through mainScopeRunnable. A collected value is reported as code
 * 200 with the response; an exception caught upstream is reported as -1 with null. The only shared
 * state is the repository, so calls need no particular order.
 */
package com.tencent.qcloud.tim.uikit.simple.vm

import androidx.lifecycle.viewModelScope
import com.tencent.qcloud.tim.uikit.modules.message.AirdropDetails
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamlib.base.ktx.mainScopeRunnable
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class SimpleChatViewModel : BaseViewModel() {
    // 数据层对象
    private val simpleChatRepository: SimpleChatRepository = SimpleChatRepository()

    /**
     * 接受Chatter-Boxes
     */
    fun acceptChatterBoxes(
        toUserId: String, formUserId: String, type: Int,
        qMsgKey: String, qMsgTime: String, content: String,
        block: (code: Int, response: GamResponse<Empty>?) -> Unit
    ) {
        // viewModelScope cancels this coroutine when the view model is cleared, so a pending
        // request may never invoke block.
        viewModelScope.launch(Dispatchers.IO) {
            simpleChatRepository.acceptChatterBoxes(
                toUserId, formUserId, type, qMsgKey, qMsgTime, content
            ).catch {
                // catch only sees exceptions thrown by the repository flow; the error itself is
                // dropped and only -1 reaches the caller.
                mainScopeRunnable(viewModelScope) { block(-1, null) }
            }.collect {
                // block runs once per emitted value, so a flow emitting twice would report 200
                // twice.
                mainScopeRunnable(viewModelScope) { block(200, it) }
            }
        }
    }

    /**
     * 接受真心话
     */
    fun acceptTruth(
        toUserId: String, formUserId: String, type: Int,
        qMsgKey: String, qMsgTime: String, content: String,
        block: (code: Int, response: GamResponse<Empty>?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            simpleChatRepository.acceptTruth(
                toUserId, formUserId, type, qMsgKey, qMsgTime, content
            ).catch {
                mainScopeRunnable(viewModelScope) { block(-1, null) }
            }.collect {
                mainScopeRunnable(viewModelScope) { block(200, it) }
            }
        }
    }

    /**
     * 抢空投
     */
    fun ropAirdrop(
        airdropId: String, block: (code: Int, response: GamResponse<AirdropDetails>?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the same response type as getAirDropDetails but a different repository call,
            // with true as its second argument.
            simpleChatRepository.getAirDrop(airdropId, true).catch {
                mainScopeRunnable(viewModelScope) { block(-1, null) }
            }.collect {
                mainScopeRunnable(viewModelScope) { block(200, it) }
            }
        }
    }

    /**
     * 获取空投详情
     */
    fun getAirDropDetails(
        id: String, block: (code: Int, response: GamResponse<AirdropDetails>?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            simpleChatRepository.getAirDropDetails(id).catch {
                // Here the failure is printed before -1 is reported, but it is not passed to
                // HttpManager.handleException.
                it.printStackTrace()
                mainScopeRunnable(viewModelScope) { block(-1, null) }
            }.collect {
                mainScopeRunnable(viewModelScope) { block(200, it) }
            }
        }
    }

    // 加入广场聊天
    fun joinSquareChat(
        familyId: String,
        block: (code: Int, response: GamResponse<SquareTabs>?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            simpleChatRepository.joinSquareChat(familyId)
                .catch {
                    // The two square-chat methods also route the error to
                    // HttpManager.handleException before reporting -1.
                    HttpManager.handleException(it)
                    mainScopeRunnable(viewModelScope) {
                        block(-1, null)
                    }
                }.collect {
                    mainScopeRunnable(viewModelScope) {
                        block(200, it)
                    }
                }
        }
    }

    /**
     * 查询广场标签列表
     *
     * @param block Function2<Int, GamResponse<SquareTabs>?, Unit>
     */
    fun querySquareTab(block: (code: Int, response: GamResponse<SquareTabs>?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes no arguments and reports failures the same way joinSquareChat does.
            simpleChatRepository.querySquareTab()
                .catch {
                    HttpManager.handleException(it)
                    mainScopeRunnable(viewModelScope) {
                        block(-1, null)
                    }
                }.collect {
                    mainScopeRunnable(viewModelScope) {
                        block(200, it)
                    }
                }
        }
    }
}
