/*
 * Drives the moments feed screens. Each method builds request params, calls LiveRequestHelper and
 * hands the outcome to DynamicHomeView. The recommend, topic and nearby feeds share one paging
 * cursor: pageNum, searchId and targetUserId. A refresh resets that cursor, and a network success
 * advances it. An empty searchId is what makes a result count as a refresh for the view. Like and
 * say-hi update the view around the server call, and on error code 100 they offer to remove the
 * other user from the blacklist. Most list loads and say-hi results are also reported through
 * PointReporter.
 */
package app.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.YouMengtEventProvider;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.App;
import com.zy.gamapp.R;
import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.model.responseBean.CheckDynamicResponse;
import com.zy.gamapp.model.responseBean.DeductionResponse;
import com.zy.gamapp.model.responseBean.DynamicUnreadResponse;
import com.zy.gamapp.model.responseBean.LoveStoryResponse;
import com.zy.gamapp.model.responseBean.TalkTagResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;
import com.zy.gamapp.ui.chat.chat.ChatActivity;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamapp.utils.ChatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import analytics.EventReporter;

public class DynamicPresenter extends BasePresenter<DynamicHomeView> {
    /**
     * Page counter for the page-based feeds. It is reset to 1 on refresh and advanced by
     * handleDynamicResponse after each network response. getFollowDynamicData advances it before
     * sending instead.
     */
    public int pageNum = 1;
    private int tryNum = 0;
    /**
     * Id of the last moment received, used as the next-page cursor. While it is empty, the next
     * result is passed to the view as a refresh.
     */
    public String searchId = "";
    /**
     * User id of that same last moment. getDynamicData sends it together with searchId, and
     * setSearchId clears it.
     */
    public String targetUserId = "";
    /**
     * Copied from the latest feed response by setDataDegree and read back through getDataDegree.
     */
    public double dataDegree;

    // 不足三张时用默认图补齐
    private List<BannerBean> checkImageBean(List<BannerBean> list) {
        // Pads the given list in place with placeholder beans up to three entries. A list of three
        // or more comes back unchanged.
        if (list.size() > 2) return list;
        // The size is captured before the loop because each add grows the list. With one entry the
        // loop runs 3 - 1 = 2 times, leaving three.
        int size = list.size();
        for (int i = 0; i < 3 - size; i++) {
            BannerBean bean = new BannerBean();
            bean.setImageRes(R.drawable.cp_defualt);
            list.add(bean);
        }
        return list;
    }

    /**
     * Loads the recommend feed using the searchId and targetUserId cursor. An empty searchId asks
     * for the first page.
     */
    public void getDynamicData(LifecycleOwner owner) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserInfo.getInstance().getUserId());
        params.put("searchId", searchId);
        // Gender is sent as 1 for men and 2 otherwise.
        params.put("gender", UserInfo.getInstance().isMan()?1:2);
        params.put("targetUserId", targetUserId);
        LiveRequestHelper.request(owner,39, "userMoment", params, CheckDynamicResponse.class, new ResultCallback<CheckDynamicResponse>() {
            @Override
            public void onSuccess(CheckDynamicResponse response) {
                // Here dataDegree is read from the response bean itself, while
                // handleDynamicResponse reads it from the bean's userBase.
                if (response.getResponseBean() != null) setDataDegree(response.getResponseBean().getDataDegree());
                List<MomentData> shuffledData = null;

                if (response.getResponseBean() != null && response.getResponseBean().getMomentList() != null && response.getResponseBean().getMomentList().size() > 0 ) {
                    List<MomentData> dataList = response.getResponseBean().getMomentList();

                    // 使用TreeSet自动排序并去重
                    Set<MomentData> uniqueSortedDataSet = new TreeSet<>((data1, data2) -> compareByUserId(data1, data2));
                    // Runs only for a non-empty list, so shuffledData stays null when the response
                    // has no moments.
                    uniqueSortedDataSet.addAll(dataList);

                    // 将TreeSet转换为List以便于后续操作
                    shuffledData = new ArrayList<>(uniqueSortedDataSet);

                    // 打乱排序后的数据顺序
                    Collections.shuffle(shuffledData);

                }

                // The refresh flag is true when this request went out with an empty searchId,
                // because the cursor is only moved further down.
                mvpView.getDynamicDataSuccess(StringUtils.isEmpty(searchId),shuffledData);
                //统计
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("source", "recommend");
                // Picks the event from the cursor as it was sent, so this check must stay before
                // the cursor update.
                if (searchId.isEmpty()) {
                    PointReporter.INSTANCE.report("moment_list_fetch", properties);
                } else {
                    PointReporter.INSTANCE.report("moment_list_more_fetch", properties);
                }
                
                if (response.getResponseBean() != null && response.getResponseBean().getMomentList() != null && response.getResponseBean().getMomentList().size() > 0 ) {
                    // The cursor is taken from the last element of the server list as received,
                    // not from the deduplicated, shuffled list shown in the view.
                    MomentData data = response.getResponseBean().getMomentList().get(response.getResponseBean().getMomentList().size() - 1);
                    searchId = data.getMomentId();
                    targetUserId = data.getUserId();
                }
                // Passes the raw list, possibly null, so the view can end its refresh or load-more
                // state.
                mvpView.finishRefreshAndLoadMore(response.getResponseBean() == null ? null : response.getResponseBean().getMomentList());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Each failure path passes null so the loading indicators still stop.
                mvpView.finishRefreshAndLoadMore(null);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                super.onServerFailure(errorCode, msg);
                mvpView.finishRefreshAndLoadMore(null);
            }
        });
    }
    /**
     * Uses String.compareTo on userId, so every moment placed in the TreeSet must have a non-null
     * userId.
     */
    private static int compareByUserId(MomentData data1, MomentData data2) {
        return data1.getUserId().compareTo(data2.getUserId());
    }

    /**
     * Loads topic moments from the network. isRefresh clears the cursor before the params are
     * built, so the first page is requested.
     */
    public void getHotDynamicData(LifecycleOwner owner, boolean isRefresh, String topicId, boolean orderByTime) {
        if (isRefresh) {
            pageNum = 1;
            searchId = "";
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // With orderByTime the request pages by the last momentId, which is left out on the first
        // page. Otherwise it pages by pageNum. Example: orderByTime false after two loaded pages
        // sends orderBy "0" and page 3.
        params.put("orderBy", orderByTime ? "1" : "0");
        if (orderByTime) {
            if (!StringUtils.isEmpty(searchId))
                params.put("momentId", searchId);
        } else
            params.put("page", pageNum);
        // topicId is sent only when it is non-empty.
        if (!StringUtils.isEmpty(topicId))
            params.put("topicId", topicId);
        LiveRequestHelper.request(owner,128, "topicMoments", params, CheckDynamicResponse.class, new ResultCallback<CheckDynamicResponse>() {
            @Override
            public void onSuccess(CheckDynamicResponse response) {
                // No statistics are reported on this path, unlike the cache and nearby variants.
                handleDynamicResponse(response, false);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.finishRefreshAndLoadMore(null);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                super.onServerFailure(errorCode, msg);
                mvpView.finishRefreshAndLoadMore(null);
            }
        });
    }


    /**
     * Sends the same request as getHotDynamicData, but through requestWithCache. That call can
     * also return a cached response through onCacheSuccess.
     */
    public void getHotDynamicDataCache(LifecycleOwner owner, boolean isRefresh, String topicId, boolean orderByTime) {
        if (isRefresh) {
            pageNum = 1;
            searchId = "";
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderBy", orderByTime ? "1" : "0");
        if (orderByTime) {
            if (!StringUtils.isEmpty(searchId))
                params.put("momentId", searchId);
        } else
            params.put("page", pageNum);
        if (!StringUtils.isEmpty(topicId))
            params.put("topicId", topicId);

        LiveRequestHelper.requestWithCache(owner,128, "topicMoments", params, CheckDynamicResponse.class, new ResultCallback<CheckDynamicResponse>() {
            @Override
            public void onSuccess(CheckDynamicResponse response) {
                // Only the network result moves the cursor and pageNum, and only it is counted in
                // statistics.
                handleDynamicResponse(response, false);

                //统计
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("source", "hot");

                if (isRefresh) {
                    PointReporter.INSTANCE.report("moment_list_fetch", properties);
                } else {
                    PointReporter.INSTANCE.report("moment_list_more_fetch", properties);
                }
            }

            @Override
            public void onCacheSuccess(CheckDynamicResponse response) {
                // With isCache true the cached moments are shown without moving searchId or
                // pageNum. The network answer that follows is therefore applied as the same page.
                handleDynamicResponse(response, true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.finishRefreshAndLoadMore(null);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                super.onServerFailure(errorCode, msg);
                mvpView.finishRefreshAndLoadMore(null);
            }
        });
    }

    /**
     * Loads nearby moments, always paging by pageNum with orderBy "2".
     */
    public void getNearbyDynamicData(LifecycleOwner owner, boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // searchId is not sent here. It is still cleared so that handleDynamicResponse passes
            // the next result to the view as a refresh.
            searchId = "";
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderBy", "2");
        params.put("page", pageNum);
        LiveRequestHelper.request(owner,128, "topicMoments", params, CheckDynamicResponse.class, new ResultCallback<CheckDynamicResponse>() {
            @Override
            public void onSuccess(CheckDynamicResponse response) {
                handleDynamicResponse(response, false);

                //统计
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("source", "nearby");

                if (isRefresh) {
                    PointReporter.INSTANCE.report("moment_list_fetch", properties);
                } else {
                    PointReporter.INSTANCE.report("moment_list_more_fetch", properties);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.finishRefreshAndLoadMore(null);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                super.onServerFailure(errorCode, msg);
                mvpView.finishRefreshAndLoadMore(null);
            }
        });
    }


    /**
     * Fetches the first page of cp stories for the current user. The bean goes to the view without
     * a null check, and failures show the server message.
     */
    public void getCpData(LifecycleOwner owner) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", 1);
        params.put("page", 1);
        params.put("fromUserId", UserInfo.getInstance().getUserId());
        LiveRequestHelper.request(owner,123, "cpStory", params, LoveStoryResponse.class, new ResultCallback<LoveStoryResponse>() {
            @Override
            public void onSuccess(LoveStoryResponse response) {
                mvpView.getCpDataSuccess(response.getResponseBean());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.showMessage(message);
            }
        });
    }

    /**
     * Builds a one-to-one ChatInfo for userId with an empty name and no pinning, or returns null
     * for an empty id. Unlike setCurrentChatInfo, it does not install the info in the chat kit.
     */
    public ChatInfo getCurrentChatInfo(String userId) {
        if (StringUtils.isEmpty(userId)) return null;
        ChatInfo info = new ChatInfo();
        info.setId(userId);
        info.setChatName("");
        info.setTopChat(false);
        info.setType(1);
        return info;
    }

    /**
     * Requests the first six topics. A missing bean or any failure leaves the view as it is.
     */
    public void getTalkData(LifecycleOwner owner) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", 1);
        params.put("rows", 6);
        LiveRequestHelper.request(owner,117, "topic", params, TalkTagResponse.class, new ResultCallback<TalkTagResponse>() {
            @Override
            public void onSuccess(TalkTagResponse response) {
                if (response.getResponseBean() != null)
                    mvpView.getTalkDataSuccess(response.getResponseBean().getTopics());
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Optimistic unlike: the view is updated before the server call. On failure only the message
     * is shown and the like is not restored.
     */
    public void unLikeDynamic(final String momentId, final String targetUserId) {
        // Cancels any request still pending under the same tag, so only the latest unlike is in
        // flight.
        LiveRequestHelper.cancelRequest("unLikeDynamic");
        mvpView.unLikeDynamicSuccess();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserInfo.getInstance().getUserId());
        params.put("momentId", momentId);
        // Sends the targetUserId parameter, which shadows the field of the same name.
        params.put("targetUserId", targetUserId);
        LiveRequestHelper.requestSimpleByTag("unLikeDynamic", 41, "userMoment", params, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.showMessage(message);
            }
        });
    }

    /**
     * Optimistic like: the view is updated first, and onFailure rolls it back with
     * unLikeDynamicSuccess.
     */
    public void likeDynamic(final Context context, MomentData moment) {
        LiveRequestHelper.cancelRequest("likeDynamic");
        mvpView.likeDynamicSuccess();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserInfo.getInstance().getUserId());
        params.put("momentId", moment.getMomentId());
        params.put("targetUserId", moment.getUserId());
        LiveRequestHelper.requestSimpleByTag("likeDynamic", 40, "userMoment", params, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                //记录是否发送过点赞消息
                if (!SPUtils.getInstance().getBoolean("sp_like_dynamic_" + moment.getMomentId() + "_" + UserInfo.getInstance().getUserId())) {
                    sendLikeMessageFor(moment.getUserId(), moment);
                    SPUtils.getInstance().put("sp_like_dynamic_" + moment.getMomentId() + "_" + UserInfo.getInstance().getUserId(), true);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Code 100 offers to remove the author from the blacklist instead of showing the
                // message. In both cases the like is undone below.
                if (errorCode == 100) {
                    showRemoveBlackListDialog(context, ChatUtils.parseLong(moment.getUserId()));
                } else
                    mvpView.showMessage(message);
                mvpView.unLikeDynamicSuccess();
            }
        });
    }

    /**
     * Kept so that a second blacklist dialog is not opened while one is already showing.
     */
    public DeleteDialog blackDialog;

    public void showRemoveBlackListDialog(Context context, final long userId) {
        if (blackDialog != null && blackDialog.isShow()) return;
        blackDialog = new DeleteDialog(context);
        blackDialog.setTitle("温馨提示");
        blackDialog.setContent("您已将对方拉入黑名单，是否将对方移出黑名单");
        blackDialog.setCancelTxt("否");
        blackDialog.setSureTxt("是");
        // Confirming casts context to LifecycleOwner, so the caller's context must implement that
        // interface.
        blackDialog.setCallBack(() -> deleteBlacklist((LifecycleOwner) context, userId));
        new XPopup.Builder(context)
                .navigationBarColor(Color.BLACK)
                .asCustom(blackDialog).show();
    }

    /**
     * Removes userId from the user's blacklist on the server. On success it is also removed from
     * the chat kit's local blacklist.
     */
    public void deleteBlacklist(LifecycleOwner owner, long userId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserInfo.getInstance().getUserId());
        params.put("targetUserId", userId);
        params.put("likeType", 4);
        LiveRequestHelper.requestSimple(owner,19, "userLike", params, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The local chat blacklist is only touched after the server confirms.
                C2CChatManagerKit.getInstance().deleteBlack(String.valueOf(userId));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.showMessage(message);
            }
        });
    }


    /**
     * The kit's sendMessage takes no recipient, so the target is set through the current chat info
     * first. On success MessageEvent(2) is posted on the default EventBus.
     */
    public void sendMessage(String userId, final MessageInfo info) {
        setCurrentChatInfo(userId);
        C2CChatManagerKit.getInstance().sendMessage(info, false, true,
                new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new MessageEvent(2));
                        LogUtils.e("data=" + data.toString());
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtils.e("errCode=" + errCode + errMsg);
                    }
                });
    }

    /**
     * Builds the same ChatInfo as getCurrentChatInfo and installs it as the kit's current chat. An
     * empty id is ignored, which leaves the previous chat in place.
     */
    public void setCurrentChatInfo(String userId) {
        if (StringUtils.isEmpty(userId)) return;
        ChatInfo info = new ChatInfo();
        info.setId(userId);
        info.setChatName("");
        info.setTopChat(false);
        info.setType(1);
        C2CChatManagerKit.getInstance().setCurrentChatInfo(info);
    }

    /**
     * Sets the cursor from outside and clears targetUserId, so an old author id is not paired with
     * the new moment id.
     */
    public void setSearchId(String searchId) {
        this.searchId = searchId;
        targetUserId = "";
    }


    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * 获取关注动态的数据
     */
    public void getFollowDynamicData(LifecycleOwner owner, boolean isRefresh) {
        // Unlike the topic feeds, pageNum moves before the request is sent. A refresh asks for
        // page 1, and each load-more asks for the next page whether or not the previous one
        // succeeded.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }
        // Sends only the page number, with no cursor and no user id.
        LiveRequestHelper.request(owner,61, "pageNum", pageNum, CheckDynamicResponse.class, new ResultCallback<CheckDynamicResponse>() {
            @Override
            public void onSuccess(CheckDynamicResponse response) {
                // A missing bean ends loading without touching the list.
                if (response.getResponseBean() == null) {
                    mvpView.finishRefreshAndLoadMore(null);
                    return;
                }
                setDataDegree(response.getResponseBean().getDataDegree());
                // The follow feed passes isRefresh straight through rather than deriving it from
                // searchId.
                mvpView.getFollowDataSuccess(isRefresh, response.getResponseBean().getMomentList());
                mvpView.finishRefreshAndLoadMore(response.getResponseBean().getMomentList());

                //统计
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("source", "follow");
                if (isRefresh) {
                    PointReporter.INSTANCE.report("moment_list_fetch", properties);
                } else {
                    PointReporter.INSTANCE.report("moment_list_more_fetch", properties);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.finishRefreshAndLoadMore(null);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                super.onServerFailure(errorCode, msg);
                mvpView.finishRefreshAndLoadMore(null);
            }
        });
    }


    /**
     * Shared handler for the topic and nearby feeds. It shows the moments, moves the cursor and
     * page counter for network responses, and ends loading.
     */
    private void handleDynamicResponse(CheckDynamicResponse response, boolean isCache) {
        // The list is never shuffled. It is always non-null, and empty when the response carries
        // no moments.
        ArrayList<MomentData> shuffledData = new ArrayList<>();
        if (response.getResponseBean() != null && response.getResponseBean().getUserBase() != null) {
            setDataDegree(response.getResponseBean().getUserBase().getDataDegree());
        }

        if (response.getResponseBean() != null && response.getResponseBean().getMomentList() != null && response.getResponseBean().getMomentList().size() > 0) {
            shuffledData.addAll(response.getResponseBean().getMomentList());
        }

        // The refresh flag comes from searchId before it is moved below. After a refresh has
        // cleared searchId, the flag is true.
        mvpView.getDynamicDataSuccess(StringUtils.isEmpty(searchId), shuffledData);

        // Cached data must not move the cursor, or the network answer to the same request would be
        // treated as the next page.
        if (!isCache) {
            if (response.getResponseBean() != null && response.getResponseBean().getMomentList() != null && response.getResponseBean().getMomentList().size() > 0) {
                MomentData data = response.getResponseBean().getMomentList().get(response.getResponseBean().getMomentList().size() - 1);
                searchId = data.getMomentId();
                targetUserId = data.getUserId();
            }
        }

        mvpView.finishRefreshAndLoadMore(response.getResponseBean() == null ? null : response.getResponseBean().getMomentList());
        // Example: a refresh sets pageNum to 1, the cache answer keeps it at 1, and the network
        // answer makes it 2 for the next load-more. An empty network result still advances it.
        if (!isCache) pageNum = pageNum + 1;
    }


    /**
     * Opens the chat screen with a prebuilt dynamic text message, started from the first activity
     * that ActivityUtils lists. If no activity is listed, nothing happens.
     */
    private void sendHiMessageFor(String toUserId) {
        MessageInfo messageInfo = MessageInfoUtil.buildDynamicTextMessage();
        if (!ActivityUtils.getActivityList().isEmpty()) {
            ChatActivity.startWithMessage(ActivityUtils.getActivityList().get(0), 1, toUserId, messageInfo);
        }
    }

    private void sendLikeMessageFor(String toUserId, MomentData moment) {
        // Skips the message when the liked moment is the user's own. The author id is turned into
        // a string before comparing.
        if (!UserInfo.getInstance().getUserId().equals("" + moment.getUserId())) {
            // The whole moment is serialized to JSON with Gson to form the message payload.
            MessageInfo messageInfo = MessageInfoUtil.buildDynamicMessage(GsonUtils.toJson(moment));
            sendMessage(toUserId, messageInfo);
        }
    }


    /**
     * Sends a say-hi request. After the server accepts, isSayHello 1 only confirms to the view,
     * while any other value opens a chat with a hi message.
     */
    public void sayHi(Context context, String userId, int isSayHello,
                      String showId, String source, String showType) {
        // An attempt event is logged before the request, and success and failure each log their
        // own result afterwards.
        EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.DISCOVER_TAB, "", userId, "send_heartbeat", "", showId);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("formUserId", UserInfo.getInstance().getUserId());
        params.put("toUserId", userId);
        params.put("isSayHello", isSayHello);//1是打招呼
        ResultCallback<DeductionResponse> callback = new ResultCallback<DeductionResponse>() {
            @Override
            public void onSuccess(DeductionResponse response) {
                if (isSayHello == 1) {
                    // sayHiSuccess receives -1, and the toast text depends on the user's gender.
                    mvpView.sayHiSuccess(-1);
                    ToastUtil.toastShortMessage(UserInfo.getInstance().isMan() ? "已搭讪" : "已心动");
                } else {
                    sendHiMessageFor(userId);
                }
                EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.DISCOVER_TAB, "", userId, "send_heartbeat", "success", showId);
                //埋点
                ArrayMap<String, Object> event = new ArrayMap<>();
                event.put("toUserId", ChatUtils.parseLong(userId));
                event.put("activityId", source);
                event.put("source", showType);
                event.put("result", "success");
                PointReporter.INSTANCE.report("moment_heart_click", event);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure handling by code: 1001 shows nothing, 11 toasts the server text, 9
                // toasts a fixed text and calls moneyNotEnough, 102001 opens the no-free dialog,
                // and 100 offers to remove the target from the blacklist. Any other code toasts
                // the message, and every code is still reported below.
                if (errorCode != 1001) {
                    if (errorCode == 11) {
                        ToastUtil.toastShortMessage(message);
                    } else if (errorCode == 9) {
                        ToastUtil.toastShortMessage("钻石不足");
                        mvpView.moneyNotEnough();
                    } else if (errorCode == 102001) {
                        mvpView.showNoFreeDialog(message);
                    } else {
                        if (100 == errorCode) {
                            showRemoveBlackListDialog(context, ChatUtils.parseLong(userId));
                        } else {
                            ToastUtil.toastShortMessage(message);
                        }
                    }
                }
                EventReporter.getInstance().reportEvent(App.getInstance(), YouMengtEventProvider.DISCOVER_TAB, "", userId, "send_heartbeat", "code=" + errorCode, showId);

                //埋点
                ArrayMap<String, Object> event = new ArrayMap<>();
                event.put("toUserId", ChatUtils.parseLong(userId));
                event.put("activityId", source);
                event.put("source", showType);
                event.put("result", "fail");
                event.put("result_detail", message);
                PointReporter.INSTANCE.report("moment_heart_click", event);
            }

            @Override
            public void onServerFailure(int errorCode, String msg) {
                // Server failures are reported through PointReporter only, without the
                // EventReporter call the other paths make.
                super.onServerFailure(errorCode, msg);
                //埋点
                ArrayMap<String, Object> event = new ArrayMap<>();
                event.put("toUserId", ChatUtils.parseLong(userId));
                event.put("activityId", source);
                event.put("source", showType);
                event.put("result", "fail");
                event.put("result_detail", msg);
                PointReporter.INSTANCE.report("moment_heart_click", event);
            }
        };
        // Sent under the FindChildFragment tag rather than with a LifecycleOwner.
        LiveRequestHelper.requestByTag("FindChildFragment", 3, "sendIM", params, DeductionResponse.class, callback);
    }

    public void setDataDegree(double d) {
        dataDegree = d;
    }

    public double getDataDegree() {
        return dataDegree;
    }

    /**
     * Fetches the unread notification summary and passes the count to the view as a string. A null
     * response, a missing bean or a failure is ignored.
     */
    public void getUnReadDynamicTipMessage(LifecycleOwner owner) {
        LiveRequestHelper.requestWithoutParams(owner, 134, DynamicUnreadResponse.class, new ResultCallback<DynamicUnreadResponse>() {
            @Override
            public void onSuccess(DynamicUnreadResponse response) {
                if (response == null || response.getResponseBean() == null) return;
                DynamicUnreadResponse mData = response.getResponseBean();
                mvpView.getUnReadDynamicTipMessageSuccess("" + mData.getUnReadMsgNum(), mData.getFromUserHeadImg(), mData.isUnReadMsgFlag());
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }
}
