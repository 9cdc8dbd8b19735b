/*
 * Forwards red-packet actions (sending, opening, listing grabs, checking status, covers, dress-up
 * and diamond balance) to a RedPacketRepository and hands each outcome to a caller-supplied
 * LiveRequestCallback. Every request method launches a coroutine in viewModelScope on
 * Dispatchers.IO, collects the repository's flow of GamResponse values and posts each emitted
 * response to the callback. An exception inside the flow is turned into a message by
 * HttpManager.handleError and posted with code -1000. The only shared state is the repository
 * instance, so the calls need no order, and their coroutines end with viewModelScope.
 */
package com.zy.gamapp.redpackage

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.family.Available
import com.zy.gamapp.family.CheckRedPacketStatusResult
import com.zy.gamapp.family.CoverData
import com.zy.gamapp.family.OpenRedPacket
import com.zy.gamapp.family.RedpackDetail
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RedPacketViewModel : BaseViewModel() {
    /**
     * One repository serves every request for the life of this view model.
     */
    private val repository = RedPacketRepository()
    fun reset() {

    }

    /**
     * The amount, count, words and nullable familyId go to the repository without any checks here.
     */
    fun sendRedPackage(
        amount: Int,
        totalCount: Int,
        words: String,
        familyId: Int?,
        liveRequestCallback: LiveRequestCallback<CheckRedPacketStatusResult>
    ) {
        // Results are posted from an IO worker thread, not from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .sendRedPackage(amount, totalCount, words, familyId)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    it.printStackTrace()
                }
                .collect(object :
                    FlowCollector<GamResponse<CheckRedPacketStatusResult>> {
                    // Each response is forwarded unchanged, including ones that carry a
                    // server-side error, so the callback has to read the response's own status.
                    override suspend fun emit(value: GamResponse<CheckRedPacketStatusResult>) {
                        liveRequestCallback.postValue(value)

                    }
                })

        }
    }


    /**
     * Each call requests one page, and the caller keeps track of which page comes next.
     */
    fun getRedPacketSnatchedList(
        redPacketId: Int,
        page: Int,
        liveRequestCallback: LiveRequestCallback<RedpackDetail>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .getRedPacketSnatchedList(redPacketId, page)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    it.printStackTrace()
                }
                .collect(object : FlowCollector<GamResponse<RedpackDetail>> {
                    override suspend fun emit(value: GamResponse<RedpackDetail>) {
                        liveRequestCallback.postValue(value)

                    }
                })

        }
    }

    fun openRedPacket(id: Int, liveRequestCallback: LiveRequestCallback<OpenRedPacket>) {
        // The start time is read before launching, so the minimum delay below also covers the time
        // spent dispatching the coroutine, not just the network request.
        val timestamp = SystemClock.elapsedRealtime()
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .openRedPacket(id)
                .map {
                    // Keep the opening animation visible for at least 1.2 seconds
                    val end = SystemClock.elapsedRealtime()
                    // For example, a response after 500 ms waits another 700 ms, while one after
                    // 1,500 ms is passed on at once.
                    if (end - timestamp < 1_200) {
                        // This blocks the IO worker thread rather than suspending. If the
                        // repository throws, map never runs, so a failure is posted without the
                        // minimum delay.
                        SystemClock.sleep(1_200 - (end - timestamp))
                    }
                    it
                }
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    it.printStackTrace()
                }
                .collect(object : FlowCollector<GamResponse<OpenRedPacket>> {
                    override suspend fun emit(value: GamResponse<OpenRedPacket>) {
                        liveRequestCallback.postValue(value)

                    }
                })

        }
    }

    /**
     * Unlike the send and open paths, the failure path here prints no stack trace.
     */
    fun queryAvailableDiamond(liveRequestCallback: LiveRequestCallback<Available>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .queryAvailableDiamond()
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    HttpManager.handleError(it)
                }
                .collect(object : FlowCollector<GamResponse<Available>> {
                    override suspend fun emit(value: GamResponse<Available>) {
                        liveRequestCallback.postValue(value)
                    }
                })
        }
    }

    fun queryRedPacketCover(liveRequestCallback: LiveRequestCallback<CoverData>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .queryRedPacketCover(1)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    HttpManager.handleError(it)
                }
                .collect(object : FlowCollector<GamResponse<CoverData>> {
                    override suspend fun emit(value: GamResponse<CoverData>) {
                        liveRequestCallback.postValue(value)
                    }
                })
        }
    }

    fun fetchEarliestRedpacket(
        id: Int,
        liveRequestCallback: LiveRequestCallback<CheckRedPacketStatusResult>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // This blocks the IO thread for 800 ms before the request starts, so the fetch never
            // begins sooner than that after the call.
            SystemClock.sleep(800)
            repository
                .fetchEarliestRedpacket(id)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    it.printStackTrace()
                }
                .collect(object : FlowCollector<GamResponse<CheckRedPacketStatusResult>> {
                    override suspend fun emit(value: GamResponse<CheckRedPacketStatusResult>) {
                        liveRequestCallback.postValue(value)

                    }
                })

        }
    }

    /**
     * Returns the same result type as fetchEarliestRedpacket but starts the request at once, with
     * no initial delay.
     */
    fun checkRedpacketStatus(
        id: Int,
        liveRequestCallback: LiveRequestCallback<CheckRedPacketStatusResult>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .checkRedpacketStatus(id)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    it.printStackTrace()
                }
                .collect(object :
                    FlowCollector<GamResponse<CheckRedPacketStatusResult>> {
                    override suspend fun emit(value: GamResponse<CheckRedPacketStatusResult>) {
                        liveRequestCallback.postValue(value)

                    }
                })

        }
    }

    /**
     * Both id and checked go to the repository unchanged, and on success only an Empty response
     * comes back.
     */
    fun dressUp(id: Int, checked: Int, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .dressUp(id, checked)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    HttpManager.handleError(it)
                }
                .collect(object : FlowCollector<GamResponse<Empty>> {
                    override suspend fun emit(value: GamResponse<Empty>) {
                        liveRequestCallback.postValue(value)
                    }
                })
        }
    }

    /**
     * 取下红包封面
     */
    fun takeOffCover(liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .takeOffCover(8)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    HttpManager.handleError(it)
                }
                .collect(object : FlowCollector<GamResponse<Empty>> {
                    override suspend fun emit(value: GamResponse<Empty>) {
                        liveRequestCallback.postValue(value)
                    }
                })
        }
    }

    /**
     * 检查当前使用的封面
     */
    fun queryCurrentUseRedPacketCover(liveRequestCallback: LiveRequestCallback<CoverData>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .queryCurrentUseRedPacketCover(1)
                .catch {
                    liveRequestCallback.postValue(-1000, HttpManager.handleError(it))
                    HttpManager.handleError(it)
                }
                .collect(object : FlowCollector<GamResponse<CoverData>> {
                    override suspend fun emit(value: GamResponse<CoverData>) {
                        liveRequestCallback.postValue(value)
                    }
                })
        }
    }

}
