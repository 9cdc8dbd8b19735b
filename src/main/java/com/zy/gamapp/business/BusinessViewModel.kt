/*
 * A view model that starts one coroutine per request on the main dispatcher, collects a repository
 * flow, and passes each result or failure to a dedicated collector or error handler that usually
 * wraps the caller's callback. The daily-tasks request zips the task flow with the sign-in flow
 * and merges sign-in data into the tasks before the zipper object shapes the final value. Results
 * for the home banner and noble card can also go into LiveData fields owned here. buildData turns
 * the raw grouped response into the category list the task screen uses.
 */
package com.zy.gamapp.business

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamlib.base.live.SingleEventLiveData
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class BusinessViewModel : BaseViewModel() {

    /**
     * Created with the view model, so every request method here shares one repository instance.
     */
    private val businessRepository = BusinessRepository()

    /**
     * This class only declares this field; the view model itself is handed to
     * MyNobleDetailCollector, so any update to it comes from outside these methods.
     */
    val nobleRightCardLvieData = MutableLiveData<NobleRightCard>()

    /**
     * getHomeBannerFromCache reads this field; getHomeBanner passes the view model to
     * GetHomeBannerCollector.
     */
    val bannerLiveData = SingleEventLiveData<BannerResponse>()

    /**
     * 处理数据
     * @return newGamResponse
     */
    internal fun buildData(response: GamResponse<DailyWholeData>): GamResponse<DailyTaskEntity> {
        // The result is built fresh rather than edited in place, so the caller's response is left
        // as it was.
        val newGamResponse: GamResponse<DailyTaskEntity>
        // A zero code with null data also takes the else branch, giving resultCode 0, the copied
        // resultInfo and no data.
        if (response.resultCode == 0 && response.data != null) {
            val dailyWholeData = response.data!!
            val groupList: List<Group> = dailyWholeData.groupList
            val categoryList = ArrayList<TaskCategory>()
            // Categories follow groupList order. For example, groups A (id 1) and B (id 2) with
            // groupTask {1: [t1], 2: [t2, t3]} give A with [t1], then B with [t2, t3].
            for (i in groupList.indices) {
                val groupDetail = groupList[i]
                val groupName = groupDetail.groupName
                val groupDesc = groupDetail.groupDsp
                val groupId = groupDetail.groupId
                // Each group's id must have an entry in groupTask that is an ArrayList, or the !!
                // or the cast throws. The cast does not copy, so the category shares the map's
                // list.
                val groupTask = dailyWholeData.groupTask[groupId]!! as ArrayList<TaskItem>
                categoryList.add(TaskCategory(groupName, groupDesc, groupTask))
            }
            val dailyTaskEntity = DailyTaskEntity("", categoryList)
            // On success only resultCode and data are set; resultInfo is not carried over.
            newGamResponse = GamResponse()
            newGamResponse.resultCode = 0
            newGamResponse.data = dailyTaskEntity
        } else {
            newGamResponse = GamResponse()
            newGamResponse.resultCode = response.resultCode
            newGamResponse.resultInfo = response.resultInfo
        }
        return newGamResponse
    }

    /**
     * Builds a fixed response of six categories from three parsed task items.
     */
    private fun buildTestData(): GamResponse<DailyTaskEntity> {
        val task1 = GsonUtils.fromJson<TaskItem>("{}", TaskItem::class.java)
        val task2 = GsonUtils.fromJson<TaskItem>("{}", TaskItem::class.java)
        val task3 = GsonUtils.fromJson<TaskItem>("{}", TaskItem::class.java)
        val taskList1 = ArrayList<TaskItem>()
        taskList1.add(task1)
        taskList1.add(task2)
        taskList1.add(task3)
        // The same TaskItem objects appear in several lists, so changing one task changes it in
        // every category that holds it.
        val taskList2 = ArrayList<TaskItem>()
        taskList2.add(task2)
        taskList2.add(task3)
        val taskList3 = ArrayList<TaskItem>()
        taskList3.add(task2)
        val category1 = TaskCategory("基础任务", "当前你的资料完成度低于平均水平，很难为你推荐有缘人。来完成任务，完善资料吧~", taskList2)
        val category2 = TaskCategory("新手任务", "他们都是通过以下方式相遇缘分的，你也试试吧~", taskList1)
        val category3 = TaskCategory("日常任务", "以下任务每天0点更新，完成后可领取今日奖励哦", taskList3)
        val category4 = TaskCategory("直播任务", "观看美女帅哥趣味直播，逗乐又交友，还能免费得20钻奖励", taskList1)
        val category5 = TaskCategory("家族任务", "来家族，找对象，找同城，找师傅，找玩伴……", taskList1)
        val categoryList = ArrayList<TaskCategory>()
        categoryList.add(category1)
        categoryList.add(category2)
        categoryList.add(category3)
        categoryList.add(category4)
        categoryList.add(category5)
        // category4 is added a second time, so the list has two entries that are the same object.
        categoryList.add(category4)
        val dailyTaskEntity = DailyTaskEntity("test", categoryList)
        val newGamResponse = GamResponse<DailyTaskEntity>()
        newGamResponse.resultCode = 0
        newGamResponse.data = dailyTaskEntity
        return newGamResponse
    }

    /**
     * Returns whatever the single-event LiveData holds now, or null if nothing has been set yet.
     */
    fun getHomeBannerFromCache(): BannerResponse? {
        return if (bannerLiveData.getValue() != null) {
            bannerLiveData.getValue()
        } else {
            null
        }
    }

    /**
     * 获取每日任务数据
     */
    fun queryDailyTasks(liveRequestCallback: LiveRequestCallback<DailyTaskEntity>) {
        // Launching on Main means that, downstream of any context change made inside the
        // repository flows, the zip lambda and the collectors run on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            // Zip pairs the nth task emission with the nth sign-in emission and ends when either
            // flow ends, so each output needs one of each.
            val signInData = businessRepository.getSignInData()
            val zipper = DailyTasksZipper(this@BusinessViewModel)
            businessRepository.queryDailyTasks().zip(signInData) { tasksResponse: GamResponse<DailyWholeData>, signInResponse: GamResponse<SignInResponse> ->
                //将签到数据添加进去
                if (tasksResponse.resultCode == 0 && signInResponse.resultCode == 0) {
                    // The sign-in merge happens only when both codes are zero and task data is
                    // present; otherwise both responses reach the zipper unchanged.
                    tasksResponse.data?.let {
                        // signInResponse.data may be null here even with a zero resultCode; it is
                        // passed on as is.
                        TaskUtil.initCheckInTaskData(it, signInResponse.data)
                    }
                }
                // Whatever the zipper returns is the value emitted downstream to
                // DailyTasksCollector.
                zipper(tasksResponse, signInResponse)
            }.catch {
                // catch only sees exceptions from upstream, meaning either source flow or the zip
                // lambda; an exception thrown inside the collector is not routed here.
                DailyTasksErrorHandler(liveRequestCallback)(this, it)
            }.collect(DailyTasksCollector(liveRequestCallback))
        }
    }

    /**
     * The same launch, catch and collect pattern is used in every request method below, each with
     * its own handler and collector pair.
     */
    fun queryTaskBoll(liveRequestCallbackV2: LiveRequestCallbackV2<TaskBollData>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.queryTaskBoll()
                .catch { TaskBollErrorHandler(liveRequestCallbackV2)(this, it) }
                .collect(TaskBollCollector(liveRequestCallbackV2))
        }
    }

    fun refreshCheckIn(liveRequestCallback: LiveRequestCallback<SignInResponse>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.getSignInData()
                .catch { CheckInErrorHandler(liveRequestCallback)(this, it) }
                .collect(CheckInCollector(liveRequestCallback))
        }
    }

    /**
     * The error handler is run inside catch's FlowCollector scope through with, the other calling
     * form used in this class.
     */
    fun changeHarssmentSetting(menuType: Int, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.changeHarssmentSetting(menuType)
                .catch { with(ChangeHarssmentSettingErrorHandler(liveRequestCallback)) { invoke(it) } }
                .collect(ChangeHarssmentSettingCollector(liveRequestCallback))
        }
    }

    fun doCheckIn(seq: Int, liveRequestCallback: LiveRequestCallback<SignInResponse>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.doCheckIn(seq)
                .catch { with(DoCheckInErrorHandler(liveRequestCallback)) { invoke(it) } }
                .collect(DoCheckInCollector(liveRequestCallback))
        }
    }

    /**
     * The error handler gets no callback, so a failure here never reaches the caller. Success goes
     * to a collector that holds this view model.
     */
    fun getHomeBanner() {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.getHomeBanner()
                .catch { with(GetHomeBannerErrorHandler()) { invoke(it) } }
                .collect(GetHomeBannerCollector(this@BusinessViewModel))
        }
    }

    fun getGiftDetail(giftId: Int, liveRequestCallbackV2: LiveRequestCallbackV2<GiftWrapper>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.queryGiftDetail(giftId)
                .catch { with(GetGiftDetailErrorHandler(liveRequestCallbackV2)) { invoke(it) } }
                .collect(GetGiftDetailCollector(liveRequestCallbackV2))
        }
    }

    /**
     * The parameters go straight to the repository; the Alipay and WeChat variants differ only in
     * the repository call and the entity type of the callback.
     */
    fun createNobleOrder(payType: Int, userId: String, cardId: String, payConfigId: Int, liveRequestCallback: LiveRequestCallback<AlipayOrderEntity>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.createNobleOrder(payType, userId, cardId, payConfigId)
                .catch { with(CreateNobleOrderErrorHandler(liveRequestCallback)) { invoke(it) } }
                .collect(CreateNobleOrderCollector(liveRequestCallback))
        }
    }

    fun createWechatPayNobleOrder(
        payType: Int,
        userId: String,
        cardId: String,
        payConfigId: Int,
        liveRequestCallback: LiveRequestCallback<WechatOrderEntity>
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.createWechatPayNobleOrder(payType, userId, cardId, payConfigId)
                .catch { with(CreateWechatPayNobleOrderErrorHandler(liveRequestCallback)) { invoke(it) } }
                .collect(CreateWechatPayNobleOrderCollector(liveRequestCallback))
        }
    }

    /**
     * The collector gets both the callback and this view model, so it can reach the view model's
     * fields as well as reply to the caller.
     */
    fun getMyNobleDetail(liveRequestCallback: LiveRequestCallback<NobleRightCard>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.getMyNobleDetail()
                .catch { MyNobleDetailErrorHandler(liveRequestCallback)(this, it) }
                .collect(MyNobleDetailCollector(liveRequestCallback, this@BusinessViewModel))
        }
    }

    fun getNobleSettings(liveRequestCallback: LiveRequestCallback<NobleSetting>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.getNobleSettings()
                .catch { NobleSettingsErrorHandler(liveRequestCallback)(this, it) }
                .collect(NobleSettingsCollector(liveRequestCallback))
        }
    }

    fun doChangeHidden(hidden: Boolean, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.doChangeHidden(hidden)
                .catch { with(DoChangeHiddenErrorHandler(liveRequestCallback)) { invoke(it) } }
                .collect(DoChangeHiddenCollector(liveRequestCallback))
        }
    }

    /**
     * taskId is passed to the repository unchecked; an empty or unknown id is left for the server
     * to judge.
     */
    fun getRewards(taskId: String, liveRequestCallback: LiveRequestCallback<Empty>) {
        viewModelScope.launch(Dispatchers.Main) {
            businessRepository.getRewards(taskId)
                .catch { RewardsErrorHandler(liveRequestCallback)(this, it) }
                .collect(RewardsCollector(liveRequestCallback))
        }
    }
}
