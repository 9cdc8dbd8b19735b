/*
 * Keeps gift animation MP4 files in an app-private "Zentetec_vap/" folder under the files
 * directory and plays them in an AnimView. Each file is named by a key plus ".mp4". cacheDir is
 * filled lazily by initCacheDir, either through initCache with the app context or the first time
 * hasCachedFile finds it empty. The download methods skip work when the URL or key is empty or the
 * file is already cached, and they hand files to HttpManager.download. playAnimation uses the
 * cached file or downloads it first. In both cases playback starts only when the file's MD5
 * matches its name, so names are expected to be the MD5 hex of the content.
 */
package com.zy.gamapp.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.modules.family.FamilyGiftModel;
import com.tencent.qcloud.tuicore.model.TUIGiftModel;
import com.tencent.qgame.animplayer.AnimView;
import com.zy.gamapp.App;
import com.zy.gamapp.model.responseBean.GiftResourceResponse;
import com.zy.gamapp.network.HttpManager;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

import java.io.File;

import oj.FamilyGiftCallback;
import oj.TUIGiftCallback;

public class GiftAnimCache {

    public static final String TAG = "GiftAnimCache";
    public static GiftAnimCache INSTANCE = new GiftAnimCache();
    /**
     * Absolute path ending in "/", so file names can be appended directly, as getCachedFile does.
     * It stays null until initCacheDir runs.
     */
    public String cacheDir;

    public static GiftAnimCache getInstance() {
        return INSTANCE;
    }

    /**
     * Matches exact file names only; sets up cacheDir on first use; false when it cannot be listed.
     */
    public boolean hasCachedFile(String fileName) {
        if (TextUtils.isEmpty(cacheDir)) {
            initCache();
        }
        // A missing or unreadable directory makes list() return null, which counts as not cached.
        File file = new File(cacheDir);
        String[] list = file.list();
        if (list == null) {
            return false;
        }
        // Linear, case-sensitive scan, so the caller must pass the exact name including ".mp4".
        for (String s : list) {
            if (s.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes files from the same folder initCacheDir creates. cacheDir keeps its value, so later
     * downloads go back into this folder.
     */
    public void clearAllCache(Context context) {
        deleteFilesInDir(context.getFilesDir().getPath() + File.separator + "Zentetec_vap/");
    }

    public void deleteFilesInDir(String dirPath) {
        File file = new File(dirPath);
        // 如果指定的路径不是一个目录，或者不存在，则不进行删除操作
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        // 获取目录下的所有文件和文件夹
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File subFile : files) {
            // Deletes only direct children; the return value is ignored, and File.delete cannot
            // remove a subdirectory that still holds files.
            subFile.delete();
        }
    }

    /**
     * Needs both an animation URL and an MD5 key, and saves to "<md5Key>.mp4". The callback fires
     * only on success and receives the caller's fileName, not the saved name. Failures are silent.
     */
    public void downloadFamilyGift(FamilyGiftModel familyGiftModel, String fileName, FamilyGiftCallback callback) {
        if (TextUtils.isEmpty(familyGiftModel.getAnimationUrl())
                || TextUtils.isEmpty(familyGiftModel.getMd5Key())) {
            return;
        }
        if (hasCachedFile(familyGiftModel.getMd5Key() + ".mp4")) {
            return;
        }
        String url = familyGiftModel.getAnimationUrl();
        // The top activity is cast to AppCompatActivity, so any other activity type throws
        // ClassCastException.
        HttpManager.download((AppCompatActivity) ActivityUtils.getTopActivity(), url, cacheDir, familyGiftModel.getMd5Key() + ".mp4",
                (isSuccess, statusCode, file) -> {
                    if (isSuccess && callback != null) {
                        callback.onDownloaded(familyGiftModel, fileName);
                    }
                    return null;
                });
    }

    /**
     * Same flow as downloadFamilyGift, but for TUIGiftModel: the URL comes from effectImgUrl and
     * the file is saved as "<md5Key>.mp4".
     */
    public void downloadGift(TUIGiftModel giftModel, String fileName, TUIGiftCallback callback) {
        if (TextUtils.isEmpty(giftModel.effectImgUrl)
                || TextUtils.isEmpty(giftModel.md5Key)) {
            return;
        }
        if (hasCachedFile(giftModel.md5Key + ".mp4")) {
            return;
        }
        if (cacheDir == null) {
            initCache();
        }
        String url = giftModel.effectImgUrl;
        HttpManager.download((AppCompatActivity) ActivityUtils.getTopActivity(), url, cacheDir, giftModel.md5Key + ".mp4",
                (isSuccess, statusCode, file) -> {
                    if (isSuccess && callback != null) {
                        callback.onDownloaded(giftModel, fileName);
                    }
                    return null;
                });
    }

    /**
     * 预加载-礼物动画
     */
    public void downloadAnimation(@NonNull String fileUrl, @NonNull String fileName) {
        // Preloads without a callback, and only for URLs ending in ".mp4" in any letter case. The
        // fileName is given without its extension; for example, "abc" is checked and saved as
        // "abc.mp4".
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!fileUrl.toLowerCase().endsWith(".mp4")) {
            return;
        }
        if (hasCachedFile(fileName + ".mp4")) {
            return;
        }
        HttpManager.download((AppCompatActivity) ActivityUtils.getTopActivity(), fileUrl, cacheDir, fileName + ".mp4",
                (isSuccess, statusCode, file) -> null);
    }

    /**
     * 加载-礼物动画
     */
    public void downloadAnimationWithCallback(String fileUrl, String fileName, TUIGiftCallback callback) {
        // Same filters as downloadAnimation. It returns without calling back when the file is
        // already cached or cacheDir is empty, and calls back only on success.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!fileUrl.toLowerCase().endsWith(".mp4")) {
            return;
        }
        if (hasCachedFile(fileName + ".mp4")) {
            return;
        }
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        HttpManager.download((AppCompatActivity) ActivityUtils.getTopActivity(), fileUrl, cacheDir, fileName + ".mp4",
                (isSuccess, statusCode, file) -> {
                    if (isSuccess && callback != null) {
                        // The callback receives null and an empty name, so receivers must rebuild
                        // the file path from their own fileName.
                        callback.onDownloaded(null, "");
                    }
                    return null;
                });
    }

    /**
     * For example, a fileName of "abc" resolves to cacheDir + "abc.mp4". This relies on cacheDir
     * already being set, because it does not call initCache.
     */
    public File getCachedFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String filePath = cacheDir + fileName + ".mp4";
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Assigns cacheDir before creating the folder, so later methods see the path even if mkdirs
     * fails; its result is not checked.
     */
    public String initCacheDir(Context context) {
        // 获取用于缓存礼物的目录
        cacheDir = context.getFilesDir().getPath() + File.separator + "Zentetec_vap/";
        File file = new File(cacheDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return cacheDir;
    }


    /**
     * 获取礼物资源
     */
    public void fetchGiftResources(LifecycleOwner owner) {
        // Asks the "gift" module (operation 1) for giftType 5 for the current user, with
        // isAddFriend set to 0.
        ArrayMap<String, Object> dataMap = new ArrayMap<>();
        dataMap.put("isAddFriend", 0);
        dataMap.put("userId", UserInfo.getInstance().getUserId());
        dataMap.put("giftType", 5);
        LiveRequestHelper.requestByModule(owner, 1, "gift", dataMap, GiftResourceResponse.class, new ResultCallback<GiftResourceResponse>() {
            @Override
            public void onSuccess(GiftResourceResponse responseBean) {
                GiftResourceResponse data = responseBean.getResponseBean();
                data.getGiftList();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 预加载-初始化缓存目录
     */
    public void initCache() {
        // Uses the application context, so it can run from places that hold no activity.
        initCacheDir(App.getAppContext());
    }

    /**
     * 播放-礼物动画
     */
    public void playAnimation(AnimView animView,  String fileName, String fileUrl) {
        // An empty name returns at once because it doubles as the MD5 check value for
        // playIfMd5Matches.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // 本地有缓存，直接播放缓存动画
        File file = getInstance().getCachedFile(fileName);
        if (file != null && file.exists()) {
            playIfMd5Matches(animView, file, fileName);
        } else {
            // Plays only after a successful download. A failed or skipped download leaves the view
            // idle, because onFailed does nothing.
            getInstance().downloadAnimationWithCallback(fileUrl, fileName, new TUIGiftCallback() {
                @Override
                public void onDownloaded(TUIGiftModel giftModel, String name) {
                    // Rebuilds the same "<fileName>.mp4" path that downloadAnimationWithCallback
                    // saved to, since the callback arguments carry no path.
                    File file = new File(getInstance().cacheDir + File.separator + fileName + ".mp4");
                    playIfMd5Matches(animView, file, fileName);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * 停止播放礼物动画
     */
    public void stopAnimation(AnimView animView) {
        // Detaches the listeners before stopping, so the view holds no references to caller
        // callbacks after playback ends.
        if (animView != null) {
            animView.setAnimListener(null);
            animView.setOnResourceClickListener(null);
            animView.stopPlay();
        }
    }

    public final void playIfMd5Matches(AnimView animView, File file, String fileName) {
        // Hashes on a new thread because the MD5 is computed by reading the whole file. The
        // comparison ignores case, and any mismatch, such as a partial download, means nothing is
        // played.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.getFileMD5ToString(file).equalsIgnoreCase(fileName)) {
                    animView.startPlay(file);
                }
            }
        }).start();
    }

}
