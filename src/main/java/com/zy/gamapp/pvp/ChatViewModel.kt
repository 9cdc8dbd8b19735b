/*
 * A view model that sends the chat screen's server requests: the liked-emoticon collection, GIF
 * search, lucky bags, subsidy records, privilege activity, free bags, fate meetings and voice room
 * status. Each request method launches a coroutine in viewModelScope on the IO dispatcher and
 * collects a flow from ChatRepository. It posts every emitted response to the callback the caller
 * passes in. If the flow throws, it posts a GamResponse with resultCode -1 instead, so callers
 * check one failure code. The only shared state is a main-looper Handler that debounces GIF
 * searches before they reach queryEmoticonListDelay.
 */
package com.zy.gamapp.pvp

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.tencent.liteav.login.UserInfo
import com.tencent.qcloud.tim.uikit.component.face.Emoticon
import com.tencent.qcloud.tim.uikit.component.face.EmoticonCollectionManager
import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.component.face.EmoticonWrapper
import com.tencent.qcloud.tim.uikit.component.face.VoiceRoomStatus
import com.tencent.qcloud.tim.uikit.modules.bean.FateMeeting
import com.tencent.qcloud.tim.uikit.modules.bean.FreeBagResponse
import com.tencent.qcloud.tim.uikit.modules.message.LuckyBagEvent
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.business.PriviegeJump
import com.zy.gamapp.family.LuckyBagSet
import com.zy.gamapp.model.responseBean.GifEmojiResponse
import com.zy.gamapp.model.responseBean.UserSubsidyRecord
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ChatViewModel : BaseViewModel() {
    /**
     * One repository per view model; every request method goes through it, and its coroutines stop
     * when viewModelScope is cancelled.
     */
    private val repository = ChatRepository()
    /**
     * Bound to the main looper, so the queued search runs on the UI thread and then hands the
     * network work to IO. The same instance is returned by getHandler.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun moveLikeEmotionToFront(id:Int, liveRequestCallbackV2: LiveRequestCallbackV2<Empty>){
        viewModelScope.launch(Dispatchers.IO) {
                repository.moveEmoticonToFront(id)
                    .catch {
                        // catch only sees exceptions thrown upstream by the repository flow. The
                        // callback gets this -1 response after any responses that were already
                        // emitted, and the flow then ends.
                        liveRequestCallbackV2.postValue(GamResponse<Empty>().apply { resultCode = -1 })
                    }
                    .collect { response ->
                        liveRequestCallbackV2.postValue(response)
                    }

        }
    }
    /**
     * Gets the user's liked emoticons, from the local collection when it is already loaded and
     * from the server otherwise.
     */
    fun getMyLikeEmoticonList(liveRequestCallbackV2: LiveRequestCallbackV2<EmoticonPackget>) {
        // Cache shortcut: no coroutine is launched, and the success response with resultCode 0 is
        // posted on the caller's thread from EmoticonCollectionManager.origin().
        if (EmoticonCollectionManager.isLoaded()) {
            val result = GamResponse<EmoticonPackget>()
            result.resultCode = 0
            result.data = EmoticonPackget(EmoticonCollectionManager.origin())
            liveRequestCallbackV2.postValue(result)
            return
        }

        // Reached only when the collection is not loaded yet.
        viewModelScope.launch(Dispatchers.IO) {
                repository.getLikeEmoticons()
                    .catch {
                        liveRequestCallbackV2.postValue(GamResponse<EmoticonPackget>().apply { resultCode = -1 })
                    }
                    .collect { response ->
                        liveRequestCallbackV2.postValue(response)
                    }

        }
    }

    /**
     * Debounced search. If the calls for "c", "ca" and "cat" each come less than 600 ms apart,
     * each call cancels the one queued before it. Only "cat" reaches queryEmoticonListDelay, 600
     * ms after the last call.
     */
    fun queryEmoticonList(
        hot: Boolean = true,
        keyword: String = "",
        liveRequestCallback: LiveRequestCallback<GifEmojiResponse>
    ) {
        // A null token clears every pending callback and message on this handler, including
        // anything other code posted through getHandler.
        handler.removeCallbacksAndMessages(null)
        // 使用 Handler 延迟发送搜索请求 600 毫秒
        handler.postDelayed({
            queryEmoticonListDelay(hot,keyword, liveRequestCallback)
        }, 600)
    }

    fun activityCheck( liveRequestCallback: LiveRequestCallback<Empty>){
        viewModelScope.launch(Dispatchers.IO){
            repository.activityCheck()
                .catch {
                    liveRequestCallback.postValue(GamResponse<Empty>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }
        }
    }

    /**
     * Takes Emoticon objects rather than ids and waits 200 ms before sending, unlike
     * deleteEmoticonsById.
     */
    fun deleteEmoticon(selectList: List<Emoticon>, liveRequestCallbackV2: LiveRequestCallbackV2<Empty>) {

        viewModelScope.launch(Dispatchers.IO) {

            delay(200) // 延迟调用

           // Only the ids are sent, the same call as deleteEmoticonsById. An empty list still sends a
           // request.
           val idList = selectList.map { it.id }

            repository.deleteEmoticons(idList)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<Empty>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }

        }

    }


    /**
     * Sends the id list straight away, with no delay.
     */
    fun deleteEmoticonsById(
        selectList: List<Int>, liveRequestCallbackV2: LiveRequestCallbackV2<Empty>
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteEmoticons(selectList)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<Empty>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }
        }

    }

    /**
     * The params string is passed through unchanged to claim the lucky bag.
     */
    fun doRewardRequestAction(
        params: String,
        liveRequestCallback: LiveRequestCallback<LuckyBagEvent>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.claimLuckyBag(params)
                .catch {
                    liveRequestCallback.postValue(GamResponse<LuckyBagEvent>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }

    /**
     * Requests the subsidy record for the given toUser, and the result is posted with
     * LiveRequestCallbackV2.
     */
    fun getFemaleUserSubsily(
        toUser: String, liveRequestCallbackV2: LiveRequestCallbackV2<UserSubsidyRecord>
    ) {

        viewModelScope.launch(Dispatchers.IO) {

            repository.getSubsidyRecord(toUser)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<UserSubsidyRecord>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }

        }

    }


    /**
     * Callers who post to this handler share its queue with the search debounce, so the next
     * queryEmoticonList call removes their pending work.
     */
    fun getHandler(): Handler {

        return handler
    }

    fun getPrivilegeActive( liveRequestCallback: LiveRequestCallback<PriviegeJump>) {
        viewModelScope.launch(Dispatchers.IO) {

            repository.getPrivilegeActive()
                .catch {
                    liveRequestCallback.postValue(GamResponse<PriviegeJump>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }

    /**
     * md5 and gif are passed to the repository in the same order. The response carries an
     * EmoticonWrapper rather than an empty body.
     */
    fun likeEmoticon(
        md5: String, gif: String, liveRequestCallbackV2: LiveRequestCallbackV2<EmoticonWrapper>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.likeEmoticon(md5,gif)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<EmoticonWrapper>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }

        }
    }


    /**
     * The ids are sent in the order given, after the same 200 ms wait used by deleteEmoticon.
     */
    fun moveEmoticon(
        selectList: List<Int>, liveRequestCallbackV2: LiveRequestCallbackV2<Empty>
    ) {
        viewModelScope.launch(Dispatchers.IO) {

            delay(200) // 延迟调用

            repository.moveEmoticons(selectList)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<Empty>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }

        }
    }

    /**
     * Looks up the free bag for the chat partner given by toUserId.
     */
    fun queryChatFreeBag( toUserId:String, liveRequestCallback: LiveRequestCallback<FreeBagResponse>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.queryFreeBag(toUserId)
                .catch {
                    liveRequestCallback.postValue(GamResponse<FreeBagResponse>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }
    /**
     * Does the actual search. Calling it directly skips the 600 ms debounce, and several calls
     * then run at the same time. Their responses may reach the callback in any order.
     */
    fun queryEmoticonListDelay(
        hot: Boolean = true,
        keyword: String = "",
        liveRequestCallback: LiveRequestCallback<GifEmojiResponse>
    ){
        viewModelScope.launch(Dispatchers.IO) {

            // repository.searchGifs takes keyword before hot, the reverse of this method's parameter order.
            repository.searchGifs(keyword,hot)
                .catch {
                    liveRequestCallback.postValue(GamResponse<GifEmojiResponse>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }
    fun queryLuckyBagDetail(
        toUserId:String, liveRequestCallback: LiveRequestCallback<LuckyBagEvent>
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            // The current user's id is read from the UserInfo singleton on every call and sent
            // first, followed by the partner's toUserId.
            repository.queryLuckyBagDetail(UserInfo.getInstance().userId.toString(),toUserId)
                .catch {
                    liveRequestCallback.postValue(GamResponse<LuckyBagEvent>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }

    /**
     * Takes no arguments. The list comes back as a LuckyBagSet.
     */
    fun queryLuckyBagList( liveRequestCallback: LiveRequestCallback<LuckyBagSet>) {

        viewModelScope.launch(Dispatchers.IO) {
                repository.queryLuckyBagList()
                .catch {
                    liveRequestCallback.postValue(GamResponse<LuckyBagSet>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }


    /**
     * Same collect-and-post pattern with no parameters. A failure posts resultCode -1 as a
     * FateMeeting response.
     */
    fun queryNewFateMeeting(liveRequestCallback: LiveRequestCallback<FateMeeting>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.queryFateMeeting()
                .catch {
                    liveRequestCallback.postValue(GamResponse<FateMeeting>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallback.postValue(response)
                }

        }
    }

    /**
     * Looks up the voice room's status by its numeric partyId after a 200 ms wait. The result is
     * posted as VoiceRoomStatus through LiveRequestCallbackV2.
     */
    fun queryVoiceRoomStatus(
        partyId: Long,
        liveRequestCallbackV2: LiveRequestCallbackV2<VoiceRoomStatus>
    ) {
        viewModelScope.launch(Dispatchers.IO) {

            delay(200) // 延迟调用

            repository.queryVoiceRoomStatus(partyId)
                .catch {
                    liveRequestCallbackV2.postValue(GamResponse<VoiceRoomStatus>().apply { resultCode = -1 })
                }
                .collect { response ->
                    liveRequestCallbackV2.postValue(response)
                }

        }
    }
}
