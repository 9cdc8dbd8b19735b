package com.zy.gamapp.redpackage;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.UrlHelper;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the app's effect files (red-packet and gift animations) in the cache: the server lists
 * them (request 716), and each one not yet in {@link #getResourceDir()} is downloaded once.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();
    private boolean preloaded;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public File getResourceDir() {
        return new File(Utils.getApp().getCacheDir(), "resources");
    }

    /** Fetches the missing files in the background, once per process. */
    public synchronized void preloadResources() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        LiveRequestHelper.query(null, 716, ResourceList.class, new ResultCallback<ResourceList>() {
            @Override
            public void onSuccess(ResourceList result) {
                if (result.files != null) {
                    new Thread(() -> download(result.files)).start();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                preloaded = false;
            }
        });
    }

    private void download(List<String> files) {
        OkHttpClient client = new OkHttpClient();
        for (String name : files) {
            File target = new File(getResourceDir(), name);
            if (target.exists()) {
                continue;
            }
            try (Response response = client.newCall(new Request.Builder().url(UrlHelper.getFullUrl("files/" + name)).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    FileIOUtils.writeFileFromBytesByStream(target, response.body().bytes());
                }
            } catch (Exception ignored) {
                // Tried again on the next start.
            }
        }
    }

    static class ResourceList {
        List<String> files;
    }
}
