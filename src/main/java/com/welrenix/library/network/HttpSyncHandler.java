/*
 * Sends HTTP requests through the shared Volley queue and turns each string response into a
 * ResponseResult<T>. It can run asynchronously, with this handler as Volley's listener, parsing in
 * an AsyncTask and calling back in onPostExecute. It can also block on a RequestFuture. The
 * constructor used decides how the payload is parsed. Each handler is cached under its listener's
 * toString so that cancelRequest can find it and drop its callbacks. Responses with error code 1
 * or 3 also send a broadcast.
 */
package com.welrenix.library.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.welrenix.library.entity.RequestMultipartParam;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultJsonParser;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.library.util.HttpUtils;
import com.welrenix.library.util.JNCryptorHelper;
import com.welrenix.library.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the payload type placed in ResponseResult.mResultResponse.
 */
public class HttpSyncHandler<T> implements Response.Listener<String>, Response.ErrorListener{
    /**
     * Key of the payload node in the response envelope. It is decrypted and re-parsed when
     * encryption is on.
     */
    public static final String RESULT_RESPONSE = "ResultResponse";
    /**
     * 错误码
     */
    public interface ErrorCode{
        /**
         * 用户无效或者为登录，错误码1
         */
        public static final int LOGIN_DEAD = 1;
        /**
         * 帐号被禁用，错误码3
         */
        public static final int USER_BLOCK = 3;
        /**
         * 重新登录
         */
        public static final int RELOGIN = 5;
    }
    /**
     * Extras carried by the broadcast that parseResponseResult sends for error codes 1 and 3. The
     * message extra holds the whole response JSON.
     */
    public static final String EXTRA_ERRORCODE = "com.welrenix.library.network.usercheckfail.receiver.errorcode";
    public static final String EXTRA_ERRORMSG = "com.welrenix.library.network.usercheckfail.receiver.errormsg";
    /**
     * Read each time a broadcast is sent, so a change made through setReceiverActionKey applies to
     * every later response.
     */
    public static String USERCHECKFAIL_RECEIVER_ACTION = "com.welrenix.library.network.usercheckfail.receiver";

    public static final String EXTRA_ERRORCODE2 = "EXTRA_ERRORCODE2";
    public static final String EXTRA_ERRORMSG2 = "EXTRA_ERRORMSG2";

    /**
     * Static, so it switches payload decryption on or off for every handler at once.
     */
    public static boolean isEncryptEnable;
    long mBegin;
    Context mContext;
    /**
     * At most one of these three is set, by the matching constructor. parseResponseResult checks
     * the class first, then the type, then the parser, and falls back to a plain ResponseResult.
     */
    ResultJsonParser<T> mResultjsonParser;
    Class<T> mParsedClass;
    Type mParsedType;
    Gson mGson;

    public interface OnResponseListener<T>{
        void onSuccess(ResponseResult<T> response);
        void onFailure(ResponseResult<T> response);
    }
    /**
     * Set to null by cancel, which is why every callback site checks it first.
     */
    public OnResponseListener<T> mOnResponseListener;

    // 以监听器的 toString 为键缓存处理器，用于取消请求
    private static HashMap<String, HttpSyncHandler> OnResponseListener_CACHE = new HashMap<String, HttpSyncHandler>();
    /**
     * The tag's toString must equal the listener's toString used as the request tag. Pending
     * Volley requests with that tag are cancelled, and the cached handler loses its listener, so
     * any result that is already parsing is dropped silently.
     */
    public static void cancelRequest(Object tag){
        if (tag!=null){
            String key = tag.toString();
            VolleyHelper.getRequestQueue().cancelAll(key);
            HttpSyncHandler handler = OnResponseListener_CACHE.remove(key);
            if (handler!=null){
                handler.cancel();
            }
        }
    }

    public void cancel() {
        mOnResponseListener = null;
    }

    private void removeFromCache() {
        // Removes the entry only while it still maps to this handler. A later handler created with
        // the same listener replaces the entry, and this check stops the older handler from
        // evicting it.
        if (mOnResponseListener != null && OnResponseListener_CACHE.get(mOnResponseListener.toString()) == this) {
            OnResponseListener_CACHE.remove(mOnResponseListener.toString());
        }
    }

    public static void setReceiverActionKey(String receiverActionKey){
        USERCHECKFAIL_RECEIVER_ACTION = receiverActionKey;
    }

    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener){
        mContext = context;
        mOnResponseListener = onResponseListener;
        mGson = new Gson();
        if (null!=mOnResponseListener) {
            // put replaces any handler already cached under the same listener key.
            OnResponseListener_CACHE.put(mOnResponseListener.toString(), this);
        }
    }

    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener, ResultJsonParser<T> parser) {
        this(context, onResponseListener);
        mResultjsonParser = parser;
    }

    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener, Class<T> parsedClass) {
        this(context, onResponseListener);
        mParsedClass = parsedClass;
    }

    public HttpSyncHandler(Context context, OnResponseListener<T> onResponseListener, Type parsedType) {
        this(context, onResponseListener);
        mParsedType = parsedType;
    }

    /**
     * Goes straight to the queue with the caller's listeners. It bypasses this handler's parsing,
     * caching and callbacks.
     */
    public void sendGetRequest(String url, Response.Listener listener, Response.ErrorListener errListener){
        RequestQueue mRequestQueue = VolleyHelper.getRequestQueue();
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, null, listener, errListener);
        mRequestQueue.add(mJsonObjectRequest);
    }

    public void sendRequest(RequestParam param) {
        // This handler serves as both the success and the error listener, so results come back
        // through onResponse or onErrorResponse.
        CustomStringRequest req = new CustomStringRequest(param, this, this);
        if (null!=mOnResponseListener) {
            req.setTag(mOnResponseListener.toString());
        }
        RequestQueue queue =  VolleyHelper.getRequestQueue();
        queue.add(req);
        mBegin = System.currentTimeMillis();
    }

    public ResponseResult<T> sendBlockRequest(RequestParam param){
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        CustomStringRequest req = new CustomStringRequest(param, requestFuture, requestFuture);
        RequestQueue queue =  VolleyHelper.getRequestQueue();
        if (null!=mOnResponseListener) {
            req.setTag(mOnResponseListener.toString());
        }
        queue.add(req);
        // The flag passed here and the check inside parseResponseResult are both isEncryptEnable,
        // so decryption depends only on the global flag.
        return handlerBlockResponse(requestFuture, isEncryptEnable);
    }

    public ResponseResult<T> sendBlockRequest(RequestMultipartParam param) {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        MultipartRequest req = new MultipartRequest(param, requestFuture, requestFuture);
        req.setTag(mOnResponseListener);
        RequestQueue queue =  VolleyHelper.getRequestQueue();
        queue.add(req);
        // Multipart responses are never decrypted.
        return handlerBlockResponse(requestFuture, false);
    }

    /**
     * Gson first reads the envelope into a raw ResponseResult. The payload is then parsed into
     * clazz only when ErrorCode is 0 and ResultResponse is a non-null value. getInt throws
     * JSONException if ErrorCode is missing, and getJSONObject throws if the payload is not an
     * object.
     */
    private <T> ResponseResult<T> parseResultJson(String json, Class<T> clazz) throws JSONException{
        ResponseResult<T> rp = mGson.fromJson(json, ResponseResult.class);
        JSONObject jsonObj = new JSONObject(json);

        if (jsonObj.getInt("ErrorCode")==0
                && jsonObj.has(RESULT_RESPONSE) && !jsonObj.isNull(RESULT_RESPONSE)) {
            JSONObject obj = jsonObj.getJSONObject(RESULT_RESPONSE);
            String resultJson = obj.toString();
            rp.mResultResponse = mGson.fromJson(resultJson, clazz);
        }

        return rp;
    }

    /**
     * Tries three cases in order: an array payload, then an object payload, then a "Questions"
     * array. For example, {"ErrorCode":0,"ResultResponse":[...]} takes the first branch. Each
     * payload passes through decriptJson before Gson parses it into type.
     */
    private <T> ResponseResult<T> parseResultJson(String json, Type type) throws JSONException{
        ResponseResult<T> rp = mGson.fromJson(json, ResponseResult.class);
        JSONObject jsonObj = new JSONObject(json);

        if (jsonObj.getInt("ErrorCode")==0
                && jsonObj.optJSONArray(RESULT_RESPONSE) != null) {
            rp.mResultResponse = mGson.fromJson(decriptJson(jsonObj.getJSONArray(RESULT_RESPONSE).toString()), type);
        }else if (jsonObj.getInt("ErrorCode")==0
                && jsonObj.has(RESULT_RESPONSE) && !jsonObj.isNull(RESULT_RESPONSE)) {
            rp.mResultResponse = mGson.fromJson(decriptJson(jsonObj.getJSONObject(RESULT_RESPONSE).toString()), type);
        }else if (jsonObj.getInt("ErrorCode")==0
                &&jsonObj.has("Questions")){
            rp.mResultResponse = mGson.fromJson(decriptJson(jsonObj.getJSONArray("Questions").toString()), type);
        }
        return rp;
    }
    
    /**
     * If decryption throws, the input is returned unchanged, so payloads that are not encrypted
     * still parse.
     */
    private String decriptJson(String oriJson){
        String s;
        try {
            s = JNCryptorHelper.decryptData(oriJson);
        } catch (Exception e) {
            e.printStackTrace();
            s = oriJson;
        }
        return s;
    }

    private ResponseResult<T> parseResponseResult(String json, boolean isDecryption) throws Exception{
        // optInt yields 0 when ErrorCode is missing, so such a response counts as successful for
        // the decryption check.
        int errorCode = new JSONObject(json).optInt("ErrorCode");

        // Only successful responses are decrypted. Error responses keep their payload as sent.
        if (isDecryption && isEncryptEnable && errorCode == 0) {
            json = decryptJson(json);
        }
        Logger.e("json response", json);

        Logger.json("json response", json);
        ResponseResult<T> responseResult;
        if (mParsedClass!=null){
            responseResult = parseResultJson(json, mParsedClass);
        }else if (mParsedType!=null){
            responseResult = parseResultJson(json, mParsedType);
        }else if (mResultjsonParser!=null) {
            responseResult = mResultjsonParser.parse(json);
        }else {
            responseResult = mGson.fromJson(json, ResponseResult.class);
        }
        //1	用户信息无效或未登录
        //3	帐号被禁用
        if (responseResult.ErrorCode==ErrorCode.LOGIN_DEAD
                || responseResult.ErrorCode==ErrorCode.USER_BLOCK){
            Intent intent = new Intent(USERCHECKFAIL_RECEIVER_ACTION);
            intent.putExtra(EXTRA_ERRORCODE, responseResult.ErrorCode);
            intent.putExtra(EXTRA_ERRORMSG, json);
            mContext.sendBroadcast(intent);
        }
        return responseResult;
    }

    /**
     * Decrypts the ResultResponse string and puts it back as a real JSON object or array, so the
     * later parsers see plain JSON. optString gives "null" for a JSON null, and that case returns
     * the input unchanged. If the decrypted text is neither an object nor an array, the node is
     * left as it was.
     */
    private String decryptJson(String json) throws JSONException, Exception {
        // 确定返回回来的根必定为Object
        JSONObject jsonObject = new JSONObject(json);
        // 是否存在指定Object
        if (jsonObject.has(RESULT_RESPONSE)) {
            String newObjJson = jsonObject.optString(RESULT_RESPONSE);
            if (newObjJson != null && !"null".equals(newObjJson)) {
                // 解密
                newObjJson = JNCryptorHelper.decryptData(newObjJson);
                // 判断Object在Json中是以JsonObject或以JsonArray格式作为二级节点
                JsonElement parseObj = new JsonParser().parse(newObjJson);
                if (parseObj instanceof JsonObject) {
                    jsonObject.put(RESULT_RESPONSE, new JSONObject(newObjJson));
                } else if (parseObj instanceof JsonArray) {
                    jsonObject.put(RESULT_RESPONSE, new JSONArray(newObjJson));
                }
                return jsonObject.toString();
            } else {
                return json;
            }
        }

        return json;
    }

    /**
     * Waits for the future on the calling thread and calls the listener there. Interruption,
     * execution failure and JSON errors call onFailure(null); any other exception is only printed.
     * Every failure returns null, and the finally block drops the cache entry in all cases.
     */
    private ResponseResult<T>  handlerBlockResponse(RequestFuture<String> requestFuture, boolean isDecryption){
        try {
            String json = requestFuture.get();
            ResponseResult<T> result = parseResponseResult(json, isDecryption);
            if (null != mOnResponseListener) {
                mOnResponseListener.onSuccess(result);
            }
            return result;
        } catch (InterruptedException e) {
            if (null != mOnResponseListener) {
                mOnResponseListener.onFailure(null);
            }
        } catch (ExecutionException e) {
            if (null != mOnResponseListener) {
                mOnResponseListener.onFailure(null);
            }
        } catch (JSONException e) {
            if (null != mOnResponseListener) {
                mOnResponseListener.onFailure(null);
            }
        } catch (JsonSyntaxException e) {
            if (null != mOnResponseListener) {
                mOnResponseListener.onFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            removeFromCache();
        }
        return null;
    }
    
    public void sendRequest(RequestMultipartParam param){
        MultipartRequest req =new MultipartRequest(param,this, this);
        // The tag here is the listener object itself rather than its toString.
        req.setTag(mOnResponseListener);
        RequestQueue queue =  VolleyHelper.getRequestQueue();
        queue.add(req);
    }

    private boolean isRequestValid(RequestParam param){
        return param!=null && !TextUtils.isEmpty(param.mRequestUrl) && HttpUtils.isRightUrl(param.mRequestUrl);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.LOGD("HTTP_Response_Error", error!=null?error.toString():"onErrorResponse");

        ResponseResult<T> result = new ResponseResult<T>();
        result.ErrorMessage = VolleyErrorHelper.getMessage(error, mContext);
        // -1 stands for a failure with no HTTP response, such as a timeout. When a response
        // exists, its HTTP status replaces it, for example 500.
        result.ErrorCode = -1;
        // The cache entry is dropped before the listener is called, so a cancelRequest made inside
        // the callback finds nothing.
        removeFromCache();
        if (error.networkResponse != null) {
            result.ErrorCode = error.networkResponse.statusCode;
        }
        if (mOnResponseListener !=null){
            mOnResponseListener.onFailure(result);
        }
    }

    @Override
    public void onResponse(final String json) {

        // Parsing and decryption run off the main thread. onPostExecute then calls the listener
        // back on the main thread.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, ResponseResult<T>, ResponseResult<T>>() {
            @Override
            protected ResponseResult<T> doInBackground(Object... params) {
                try {
                    // Any parse or decryption exception leads to a null result, which
                    // onPostExecute reports as onFailure(null).
                    return parseResponseResult(json, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseResult<T> tResponseResult) {
                super.onPostExecute(tResponseResult);
                removeFromCache();
                if (tResponseResult == null && null != mOnResponseListener) {
                    mOnResponseListener.onFailure(null);
                }else {
                    try {
                        if (null != mOnResponseListener) {
                            mOnResponseListener.onSuccess(tResponseResult);
                        }
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                        if(mOnResponseListener != null)
                            mOnResponseListener.onFailure(null);
                    }
                }
            }
        });
    }

}
