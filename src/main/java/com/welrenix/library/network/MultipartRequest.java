/*
 * Uploads an action with text fields and local image files as one multipart/form-data POST through
 * Volley. getBody assembles the whole body in memory each time Volley asks for it: one part per
 * field or file from writeTextPart and writeFilePart, then the closing boundary.
 * parseNetworkResponse decodes the reply bytes to a string, and deliverResponse passes it on. The
 * boundary set in the constructor is used by getBodyContentType and by every part, so they always
 * agree.
 */
package com.welrenix.library.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * multipart/form-data 上传：文本字段 "action"（动作名）、mTextMap 中的每一项，以及 mImgsPath 中的
 * 每个本地图片（字段名 Images[0]、Images[1]…）。应答按字符串交给监听器。
 */
public class MultipartRequest extends Request<String> {
    public static final String PART_ACTION = "action";
    public static final String PART_IMAGES = "Images";

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final RequestMultipartParam mParam;
    private final Response.Listener<String> mListener;
    private final String mBoundary;

    public MultipartRequest(RequestMultipartParam param, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.POST, param.mRequestUrl, errorListener);
        mParam = param;
        mListener = listener;
        // E.g. at 1000 ms each delimiter line reads ------WelrenixBoundary1000, which is the
        // boundary with two hyphens in front.
        mBoundary = "----WelrenixBoundary" + System.currentTimeMillis();
        // Volley will not store upload responses in its cache.
        setShouldCache(false);
        // 上传图片比普通请求慢，超时放宽到 30 秒，不重试
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // An empty action sends no action part at all.
            if (!TextUtils.isEmpty(mParam.mAction)) {
                writeTextPart(out, PART_ACTION, mParam.mAction);
            }
            if (mParam.mTextMap != null) {
                for (Map.Entry<String, String> entry : mParam.mTextMap.entrySet()) {
                    // Null keys or values are skipped rather than written as the text null.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        writeTextPart(out, entry.getKey(), entry.getValue());
                    }
                }
            }
            if (mParam.mImgsPath != null) {
                for (int i = 0; i < mParam.mImgsPath.length; i++) {
                    String path = mParam.mImgsPath[i];
                    if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                        // The index comes from the array position, so skipped entries leave gaps:
                        // paths {a, "", c} send Images[0] and Images[2].
                        writeFilePart(out, PART_IMAGES + "[" + i + "]", new File(path));
                    }
                }
            }
            // The closing delimiter is the boundary with two hyphens on both sides, ending the
            // body.
            out.write((TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failed file read is wrapped in it;
            // Volley then reports it to the error listener, and VolleyErrorHelper shows it as a
            // server error.
            throw new AuthFailureError("multipart body", e);
        }
        LogUtils.LOGD("HTTP_Request_Multipart", mParam.mAction + " " + mParam.mTextMap);
        return out.toByteArray();
    }

    private void writeTextPart(ByteArrayOutputStream out, String name, String value) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_HYPHENS).append(mBoundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_END);
        sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
        sb.append(LINE_END);
        sb.append(value).append(LINE_END);
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private void writeFilePart(ByteArrayOutputStream out, String name, File file) throws IOException {
        // The type comes from the file extension, e.g. photo.jpg gives image/jpeg; unknown
        // extensions fall back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_HYPHENS).append(mBoundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
        sb.append("Content-Type: ").append(contentType).append(LINE_END);
        sb.append(LINE_END);
        out.write(sb.toString().getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            // Copies the file in 4096-byte chunks, but the whole file still ends up in the
            // in-memory body.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // Each part's content must end with CRLF before the next delimiter line.
        out.write(LINE_END.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response Content-Type and defaults to UTF-8; an
            // unsupported charset name falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        LogUtils.LOGD("HTTP_Response", response);
        // Without a listener the response is only logged.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
