// Stand-in for OkGo 2.x (com.lzy.okgo): a small working replacement on OkHttp 3; called members only.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST: a urlencoded form, or multipart/form-data when files are attached; upload progress is reported. */
public class PostRequest extends BaseRequest<PostRequest> {

    private final Map<String, List<File>> fileParams = new LinkedHashMap<String, List<File>>();

    public PostRequest(String url) {
        super(url);
    }

    /** Attaches a file part (replaces earlier files of the same key). */
    public PostRequest params(String key, File file) {
        List<File> files = new ArrayList<File>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    /** Attaches every file under the same key. */
    public PostRequest addFileParams(String key, List<File> files) {
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<File>();
            fileParams.put(key, list);
        }
        list.addAll(files);
        return this;
    }

    @Override
    protected Request generateRequest(AbsCallback<?> callback, Handler delivery) {
        RequestBody body;
        // Multipart is used only when files are attached. OkGo can also force it for a text-only
        // post with isMultipart(true), which this stub lacks.
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value == null ? "" : value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value == null ? "" : value);
                }
            }
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(new ProgressRequestBody(body, callback, delivery)).build();
    }
}
