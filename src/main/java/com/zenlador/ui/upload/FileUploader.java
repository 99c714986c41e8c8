package com.zenlador.ui.upload;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.util.SettingsManager;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one file to the file platform with the ticket that init gave (fileToken, length, urlTag).
 * The answer is the platform's JSON, with the file's "fid".
 */
public class FileUploader {
    private final String fileToken;
    private final int length;
    private final String urlTag;
    private final String url;
    private final String filePath;
    private final boolean image;
    private final boolean directMessage;

    /** url ends in "?" or "&"; image and directMessage tell the platform what the file is for. */
    public FileUploader(String fileToken, int length, String urlTag, String url, String filePath,
                        boolean image, boolean directMessage) {
        this.fileToken = fileToken;
        this.length = length;
        this.urlTag = urlTag;
        this.url = url;
        this.filePath = filePath;
        this.image = image;
        this.directMessage = directMessage;
    }

    /** Blocks; the platform's answer, or null when the upload fails. */
    public String upload() throws IOException {
        File file = new File(filePath);
        HttpUrl target = HttpUrl.get(SinaRest.getInstance().toServerUrl(url + "filetoken=")).newBuilder()
                .setQueryParameter("filetoken", fileToken)
                .addQueryParameter("length", String.valueOf(length))
                .addQueryParameter("urltag", urlTag)
                .addQueryParameter("type", image ? "pic" : "file")
                .addQueryParameter("source", directMessage ? "dm" : "")
                .addQueryParameter("access_token", SettingsManager.getInstance().getAccessToken())
                .build();
        Request request = new Request.Builder().url(target)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build())
                .build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } finally {
            response.close();
        }
    }
}
