/*
 * Uploads one file by an HTTP PUT to the API base URL under files/, with a random prefix on the
 * name, and reports the result through UploadCallback. The request is built on the caller's thread
 * and run on one shared single-thread executor, so uploads run one at a time in submission order.
 */
package upload;

import com.zy.gamapp.network.ApiEnvironment;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture to the object storage: the backend's file store, where a PUT of
 * {@code files/<name>} keeps the file and answers its URL. Callbacks come on a worker thread.
 */
public class CosUploader {
    private static final CosUploader INSTANCE = new CosUploader();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface UploadCallback {
        void cosUploadSuccess(List<String> urlList);

        void cosUploadSuccess(String url);

        void cosUploadFail();
    }

    public static CosUploader getInstance() {
        return INSTANCE;
    }

    public void uploadFile(File file, UploadCallback callback) {
        // For example, photo.jpg becomes 32 hex digits, an underscore, then photo.jpg, so two
        // uploads with the same name get distinct paths.
        String name = UUID.randomUUID().toString().replace("-", "") + "_" + file.getName();
        Request request = new Request.Builder()
                .url(ApiEnvironment.getBaseUrl() + "files/" + name)
                .put(RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        worker.execute(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // The whole response body is taken as the file's URL, and the single-URL
                    // callback is the one called here.
                    callback.cosUploadSuccess(response.body().string());
                } else {
                    callback.cosUploadFail();
                }
            } catch (Exception e) {
                // Any exception, from the call or from reading the body, ends in cosUploadFail.
                callback.cosUploadFail();
            }
        });
    }
}
