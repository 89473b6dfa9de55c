// Stand-in for xUtils 2 HTTP (com.lidroid.xutils): a small working replacement on OkHttp 3; called members only.
package com.lidroid.xutils.http;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Body parameters: sent as a urlencoded form, or as multipart/form-data when a file is among them. */
public class RequestParams {

    private final List<String[]> mTextParams = new ArrayList<String[]>();
    private final List<Object[]> mFileParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        mTextParams.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        mFileParams.add(new Object[]{name, file});
    }

    /** The OkHttp body for these parameters. */
    public RequestBody toRequestBody() {
        if (mFileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : mTextParams) {
                form.add(param[0], param[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : mTextParams) {
            multipart.addFormDataPart(param[0], param[1]);
        }
        for (Object[] param : mFileParams) {
            File file = (File) param[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart((String) param[0], file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }
}
