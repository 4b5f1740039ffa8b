/*
 * Collects the URL, tag, headers, text parameters and file parts of one POST and turns them into a
 * RequestCall. Parameters keep their insertion order in a LinkedHashMap. build chooses a multipart
 * body when isMutiport was set or any file was added, and a url-encoded body otherwise. It then
 * attaches the tag that OkHttpUtils.cancelTag matches on, plus the non-null headers.
 */
package com.velmenex.velmenexQ.net.builder;

import com.velmenex.velmenexQ.net.request.RequestCall;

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

/**
 * Builds a POST: a url-encoded form, or a multipart form when it carries files or is asked to.
 * A null value is not sent; other values are sent as their text.
 */
public class PostFormBuilder {

    private String url;
    private Object tag;
    /**
     * False by default; a builder that has files still becomes multipart while this stays false.
     */
    private boolean isMutiport;
    private Map<String, String> headers;
    /**
     * A repeated key replaces the earlier value but keeps its first position, so each name is sent
     * once.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder isMutiport(boolean isMutiport) {
        this.isMutiport = isMutiport;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Example: addParams("page", 2) stores "2". addParams("q", null) leaves the map unchanged, so
     * an earlier value for "q" stays.
     */
    public PostFormBuilder addParams(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Replaces any earlier map rather than merging with it. The map is read only when build runs,
     * so changes made to it before then still count.
     */
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        // Example: one param, no file and isMutiport false gives a FormBody. The same builder
        // after one addFile gives a multipart/form-data body with the text part first, then the
        // file part.
        if (isMutiport || !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (FileInput input : files) {
                // The file part's content type is guessed from the file name the server sees, not
                // from the file's bytes; the file itself is read only when the body is written.
                multipart.addFormDataPart(input.key, input.filename,
                        RequestBody.create(MediaType.parse(guessMimeType(input.filename)), input.file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        // Request.Builder refuses a null url, so url must be called before build. The request is
        // always a POST, and a null tag is allowed.
        Request.Builder request = new Request.Builder().url(url).tag(tag).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces an earlier value for the same name rather than adding a second
                // one, and null values are skipped because OkHttp refuses them.
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        return new RequestCall(request.build());
    }

    private static String guessMimeType(String filename) {
        // Uses only the file name, through the JDK's file name map; a name the map does not
        // recognise falls back to application/octet-stream.
        String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * One file part as given to addFile: the form field name, the file name sent to the server,
     * and the local file.
     */
    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
