/*
 * Builds one shared OkHttp and Retrofit client and wraps each backend endpoint in a method that
 * turns caller data into a JSON request body. getInstance runs init once, which creates
 * mApiService on a client that rewrites the base URL by header, logs requests and rewrites cache
 * headers; every wrapper depends on that static field. setRequestBody and setRequestBaseInfoBody
 * add fixed client fields, the app version and the current user's token and number. Most wrappers
 * subscribe at once, calling on the io scheduler and delivering to a ResultSubscriber on the main
 * thread, while the public Observable methods leave subscribing to the caller.
 */
package com.newland.satrpos.starposmanager.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;


import com.google.gson.Gson;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.config.AppConfig;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.NetworkUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    /**
     * Because CACHE_STALE_SEC is a compile-time constant, this forward reference to it is legal
     * and the string resolves to only-if-cached, max-stale=86400 (60 * 60 * 24 seconds, one day).
     */
    private final static String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + RetrofitService.CACHE_STALE_SEC;
    /**
     * Written by init and read by every wrapper; an instance can only exist after init has
     * completed, so instance methods find it set.
     */
    private static ApiService mApiService;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RetrofitService retrofitService;
    /**
     * 日志打印拦截器
     */
    private static final Interceptor S_LOGGING_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The body is copied into a separate buffer so it can be logged as text, while the
            // request handed on below is the original one.
            Request request = chain.request();
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                Logger.d("LogTAG-----request.body() == null");
            }
            // A request without a body logs only its URL; otherwise the URL is followed by ? and
            // whatever parseParams decodes, or the literal word null for multipart or untyped
            // bodies.
            Logger.i(request.url() + (request.body() != null ? "?" + parseParams(request.body(), buffer) : ""));
            // The unmodified request goes on, so this logging never changes what is sent.
            return chain.proceed(request);
        }
    };
    /**
     * 缓存时间
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24;

    /**
     * Private, so getInstance is the only way to get an instance, which guarantees init has run
     * first.
     */
    private RetrofitService() {
    }

    /**
     * The first call also builds the HTTP client and mApiService (init), so that every request
     * method here finds them.
     */
    public static RetrofitService getInstance() {
        // The unsynchronized first check keeps later calls lock-free; the second check inside the
        // lock stops two racing threads from both running init.
        if (retrofitService == null) {
            synchronized (RetrofitService.class) {
                if (retrofitService == null) {
                    // init finishes before the instance is published, so any thread that sees a
                    // non-null retrofitService through the volatile read also sees mApiService
                    // set.
                    init();
                    retrofitService = new RetrofitService();
                }
            }
        }
        return retrofitService;
    }

    /**
     * 重设baseUrl定义转换Interceptor
     */
    private static final Interceptor REWRITE_BASE_URL_INTERCEPTOR = new Interceptor() {
        /**
         * 拦截请求处理baseUrl
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            //取出对应的URL
            Request request = chain.request();
            HttpUrl oldHttpUrl = request.url();
            //创建新的Builder
            Request.Builder builder = request.newBuilder();
            //获取头信息baseUrlName的集合
            List<String> urls = request.headers("baseUrlName");
            // Requests without a baseUrlName header pass through untouched and keep the base URL
            // given to Retrofit in init. Only the first header value is used, and the header is
            // stripped so the server never receives it.
            if (urls != null && urls.size() > 0) {
                //删除该头信息
                builder.removeHeader("baseUrlName");
                //获取头信息中配置的value,如：petty_loan或者qiankeduo
                String baseUrlName = urls.get(0);

                //匹配新的BaseUrl
                HttpUrl newBaseUrl = null;
                String url = "";
                // The AppConfig getter is called on every matching request rather than cached
                // here, so each request uses the value it returns at that moment.
                if ("petty_loan".equals(baseUrlName)) {
                    url = AppConfig.getPettyLoanBaseUrl();
                    newBaseUrl = HttpUrl.parse(url);
                } else if ("qiankeduo".equals(baseUrlName)) {
                    url = AppConfig.getQiankeduoBaseUrl();
                    newBaseUrl = HttpUrl.parse(url);
                }
                // The rebuilt URL keeps the old query string and fragment; only scheme, host, port
                // and path change.
                HttpUrl newFullUrl = getNewHttpUrl(oldHttpUrl, newBaseUrl);
                //用新的HttpUrl重建请求
                return chain.proceed(builder.url(newFullUrl).build());
            } else {
                return chain.proceed(request);
            }
        }
    };

    private static HttpUrl getNewHttpUrl(HttpUrl oldHttpUrl, HttpUrl newBaseUrl) {

        HttpUrl.Builder builder = oldHttpUrl.newBuilder();
        //设置新的协议
        builder.scheme(newBaseUrl.scheme());
        //设置新的host
        builder.host(newBaseUrl.host());
        //设置新的端口
        builder.port(newBaseUrl.port());
        //获取新的基础的URL路径
        List<String> newBasePathSegments = newBaseUrl.pathSegments();
        //获取老的路径
        List<String> oldPathSegments = oldHttpUrl.pathSegments();
        int difSize = 0;
        //先移除原有的全部路径
        for (int i = difSize; i < oldPathSegments.size(); i++) {
            // oldPathSegments comes from the immutable old URL, so the loop runs once per original
            // segment while index 0 keeps pointing at the next segment left in the builder.
            builder.removePathSegment(0);
        }
        if (newBasePathSegments != null) {
            //添加新的访问基础路径
            for (String pathSegment : newBasePathSegments) {
                builder.addPathSegment(pathSegment);
            }
        }

        //添加访问的路径（跳过原路径的第一段）
        for (int i = 0; i < oldPathSegments.size(); i++) {
            // Segment 0 of the old path is dropped; for /api/mer/list only mer and list are
            // appended after the new base segments.
            if (i != 0) {
                builder.addPathSegment(oldPathSegments.get(i));
            }
        }

        return builder.build();
    }


    /**
     * Registered in init both as an application and as a network interceptor, so it runs once
     * around the whole call and again around the actual network exchange, where its header changes
     * come before OkHttp's cache stores the response.
     */
    private static final Interceptor S_REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        /**
         * 拦截响应处理头信息
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //判断网络
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                // FORCE_CACHE means only-if-cached with an unlimited max-stale, so any stored
                // response is used however old; if nothing is cached OkHttp answers with a 504
                // instead of touching the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                Logger.d("no network");
            }
            Response originalResponse = chain.proceed(request);
            Response.Builder responseBuilder;
            //有网的时候读接口上的@Headers里的配置
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                // Online, the response's Cache-Control is replaced with the request's own cache
                // directives, so each request decides how long its response may be reused.
                String cacheControl = request.cacheControl().toString();
                responseBuilder = originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl);
            } else {
                //无网的时候在响应头中设置只读缓存
                responseBuilder = originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=86400");
            }

            return responseBuilder
                    .removeHeader("Pragma")
                    .build();
        }
    };

    /**
     * 网络请求日志拦截器
     */
    private static final HttpLoggingInterceptor LOGGING_INTERCEPTOR = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // BASIC level logs only the request and response lines with status and timing, not
            // headers or bodies, to logcat under the tag OKHttp.
            android.util.Log.d("OKHttp", message);
        }
    })
            .setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * Must run after MyApplication has an instance, since the cache directory comes from it.
     * Calling it again replaces mApiService with one on a fresh client; the base URL is read from
     * AppConfig only at this point.
     */
    public static void init(){

        //设置 Okhttp全局缓存
        File cacheFile = new File(MyApplication.getInstance().getCacheDir(), "HttpCache");
        // 1024 * 1024 * 100 = 104,857,600 bytes; OkHttp evicts the least recently used entries
        // once the cache grows past that size.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb缓存
        // Application interceptors run in the order they are added, so the base URL is rewritten
        // before logging and cache handling see the request.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                //添加baseUrl重写拦截器
                .addInterceptor(REWRITE_BASE_URL_INTERCEPTOR)
                //添加打印拦截器
                .addInterceptor(LOGGING_INTERCEPTOR)
                //添加缓存控制拦截器
                .addInterceptor(S_REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addNetworkInterceptor(S_REWRITE_CACHE_CONTROL_INTERCEPTOR)
                //设置超时
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(AmountFormatter.getTrustedSslContext().getSocketFactory(), AmountFormatter.getTrustManager())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Delegates to the platform's default hostname check for every host.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                })
                .build();
        // Gson parses response bodies into the ApiService return types, and the RxJava2 adapter
        // turns each call into an Observable that runs on the thread that subscribes to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(AppConfig.getBaseUrl())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }



    //记录网络请求参数的方法，multipart类型不解析
    private static String parseParams(RequestBody body, Buffer requestBuffer) throws UnsupportedEncodingException {
        // Multipart bodies and bodies with no content type are reported as the string null. Others
        // are read from the buffer as UTF-8 and then URL-decoded with GBK for percent-escaped
        // bytes, so name=a+b logs as name=a b; reading consumes the buffer.
        if (body.contentType() != null && !body.contentType().toString().contains("multipart")) {
            return URLDecoder.decode(requestBuffer.readUtf8(), "GBK");
        }
        return "null";
    }

    /**
     * 获取 Observable  对象并赋值给 subscriber
     */
    private static void setObservable(Observable observable, ResultSubscriber subscriber) {
        // Subscription and disposal run on Schedulers.io() and results arrive on the Android main
        // thread, so subscriber callbacks may touch views. The raw HttpResult goes to the
        // subscriber without unwrapping.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //用来统一处理Http的resultCode,并将HttpResult的REC部分剥离出来返回给subscriber
    private static class HttpResultFunc<T> implements Function<HttpResult<T>, T> {

        ResultSubscriber subscriber;

        HttpResultFunc(ResultSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public T apply(HttpResult<T> orderHttpResult) {
            // 000000 marks success and only the REC payload goes downstream. Any other code,
            // including null, becomes a RuntimeException carrying repMsg, which RxJava delivers to
            // the subscriber's onError instead of onNext.
            if (TextUtils.equals(orderHttpResult.getRepCode(), "000000")) {
                return orderHttpResult.getREC();
            } else {
                //下面是失败的处理
                //执行失败的结果

                throw new RuntimeException(orderHttpResult.getRepMsg());

            }
        }
    }

    /**
     * Unlike setObservable, the subscriber receives only the REC payload and failure codes arrive
     * as errors; the map runs on the io thread because it sits before observeOn.
     */
    private static void setObservable1(Observable observable, ResultSubscriber subscriber) {
        observable.map(new HttpResultFunc(subscriber))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fills the caller's SogoBaseInfo in place, so these fields stay set on that object after the
     * call, and MyApplication.user must be non-null. A version such as 1.4.2-debug is sent as
     * 1.4.2; the cut is at the first hyphen, so 1.4-rc-debug would become 1.4.
     */
    private static RequestBody setRequestBaseInfoBody(SogoBaseInfo baseInfo) {
        baseInfo.setContentTyp("application/json");
        baseInfo.setOpSys("0");
        baseInfo.setCharacterSet("GBK");
        baseInfo.setSys_cnl("app");
        String version = AmountFormatter.getVersionName(MyApplication.getInstance());
        if (version.contains("-debug")) {
            version = version.substring(0, version.indexOf("-"));
        }
        baseInfo.setVersion(version);
        baseInfo.setToken_id(MyApplication.user.getToken_id());
        baseInfo.setUsr_no(MyApplication.user.getUserNo());

        Gson gson = new Gson();
        String json = gson.toJson(baseInfo);
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        return RequestBody.create(mediaType, json);
    }

    /**
     * @param hashMap 请求接口所需的参数
     */
    private static RequestBody setRequestBody(Map<String, String> hashMap) {

        // Writes into a copy of the caller's map, which may be immutable. These fixed keys overwrite any
        // entries of the same name the caller supplied.
        hashMap = new HashMap<>(hashMap);
        hashMap.put("contentTyp", "application/json");
        hashMap.put("opSys", "0");
        hashMap.put("characterSet", "GBK");
        hashMap.put("sys_cnl", "app");
        String version = AmountFormatter.getVersionName(MyApplication.getInstance());
        if (version.contains("-debug")) {
            version = version.substring(0, version.indexOf("-"));
        }
        hashMap.put("version", version);
        hashMap.put("token_id", MyApplication.user.getToken_id());
        hashMap.put("usr_no", MyApplication.user.getUserNo());
        // channel and eqm_type are added only here, not in setRequestBaseInfoBody; eqm_type
        // carries the device manufacturer string.
        hashMap.put("channel", "default");
        hashMap.put("eqm_type", android.os.Build.MANUFACTURER);

        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        return RequestBody.create(mediaType, json);
    }

    /**
     * 以下为组合请求参数的方法
     */
    public Observable<MerchantDetailRspBean> getMerchantDetailList( Map<String, String> paramsMap) {
        // The public variants return a cold Observable with no schedulers attached; nothing is
        // sent until the caller subscribes, and the request then runs on the subscribing thread.
        return mApiService.getMerchantDetailList(setRequestBody(paramsMap));
    }
    public Observable<CheckMerRspBean> checkMer( Map<String, String> paramsMap) {
        return mApiService.checkmer(setRequestBody(paramsMap));
    }
    public Observable<HomePageRspBean> qryHomePage() {
        // An empty map still produces a body carrying the fixed client fields, the version and the
        // user's credentials.
        HashMap<String, String> hashMap = new HashMap<>(16);
        return mApiService.qryHomePage(setRequestBody(hashMap));
    }
    /**
     * 修改提交
     *
     * @param baseInfo
     * @param subscriber
     */
    void mercUpdate(SogoBaseInfo baseInfo, ResultSubscriber subscriber) {
        // Goes through the SogoBaseInfo body builder, so the body is the serialized object rather
        // than a map and does not contain channel or eqm_type.
        setObservable(mApiService.mercUpdate(setRequestBaseInfoBody(baseInfo)), subscriber);
    }

    void verification(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.verification(setRequestBody(paramsMap)), subscriber);
    }

    /**
     * Public, unlike most wrappers here, which are package-private and so callable only from this
     * package.
     */
    public void register(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.register(setRequestBody(paramsMap)), subscriber);
    }

    /**
     * SOGO商户校验请求
     *
     * @param baseInfo
     * @param subscriber
     */
    void checkMerc(SogoBaseInfo baseInfo, ResultSubscriber subscriber) {
        // Same SogoBaseInfo body path as mercUpdate.
        setObservable(mApiService.checkMerc(setRequestBaseInfoBody(baseInfo)), subscriber);
    }


    /**
     * Hits the same checkmer endpoint as the public checkMer, but subscribes immediately and feeds
     * the subscriber through setObservable instead of returning the Observable.
     */
    void checkmer(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.checkmer(setRequestBody(paramsMap)), subscriber);
    }

    /**
     * MyApplication.user must be non-null even for this call, since setRequestBody reads its token
     * and user number.
     */
    void login(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.login(setRequestBody(paramsMap)), subscriber);
    }

    void resetPwd(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.resetPwd(setRequestBody(paramsMap)), subscriber);
    }


    void getStoeList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getStoeList(setRequestBody(paramsMap)), subscriber);
    }


    void getTermList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getTermList(setRequestBody(paramsMap)), subscriber);
    }

    void feedBack(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.feedBack(setRequestBody(paramsMap)), subscriber);
    }

    void getImgVerify(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getImgVerify(setRequestBody(paramsMap)), subscriber);
    }

    void d0OpenFlag(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.d0OpenFlag(setRequestBody(paramsMap)), subscriber);
    }

    void getStoreDetail(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getStoreDetail(setRequestBody(paramsMap)), subscriber);
    }

    void checksnNo(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.checksnNo(setRequestBody(paramsMap)), subscriber);
    }

    void checktrmNo(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.checktrmNo(setRequestBody(paramsMap)), subscriber);
    }

    void changeHead(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.changeHead(setRequestBody(paramsMap)), subscriber);
    }

    void loginOut(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.loginOut(setRequestBody(paramsMap)), subscriber);
    }

    void modifyPwd(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.modifyPwd(setRequestBody(paramsMap)), subscriber);
    }

    void uploadPic(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.uploadPic(setRequestBody(paramsMap)), subscriber);
    }

    void qrytran(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrytran(setRequestBody(paramsMap)), subscriber);
    }

    void qrytranDetail(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrytranDetail(setRequestBody(paramsMap)), subscriber);
    }

    void getdailybilldetail(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getdailybilldetail(setRequestBody(paramsMap)), subscriber);
    }

    void getdailybill(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getdailybill(setRequestBody(paramsMap)), subscriber);
    }

    void monthBilDetail(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.monthBilDetail(setRequestBody(paramsMap)), subscriber);
    }

    /**
     * 获取小微mcc
     */

    void requestSmall(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.smallMCC(setRequestBody(paramsMap)), subscriber);
    }

    void requestSup(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.requestSupMcc(setRequestBody(paramsMap)), subscriber);
    }

    void getMercList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getMercList(setRequestBody(paramsMap)), subscriber);
    }

    void mercDetails(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.mercDetails(setRequestBody(paramsMap)), subscriber);
    }

    void qrytranlist(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrytranlist(setRequestBody(paramsMap)), subscriber);
    }

    void thrInfoChk(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.thrInfoChk(setRequestBody(paramsMap)), subscriber);
    }


    /**
     * The map is built here with fixed clientType and platformCode, and setRequestBody then adds
     * the common fields on top.
     */
    void checkVersion(ResultSubscriber subscriber) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("clientType", "1");
        hashMap.put("platformCode", "01");
        setObservable(mApiService.checkVersion(setRequestBody(hashMap)), subscriber);
    }

    void modifySubscr(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.modifySubscr(setRequestBody(paramsMap)), subscriber);

    }

    void deleteSubscriptionMerchant(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.deleteSubscriptionMerchant(setRequestBody(paramsMap)), subscriber);

    }

    void addSubscriptionMerchant(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.addSubscriptionMerchant(setRequestBody(paramsMap)), subscriber);
    }

    void modifyOpr(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.modifyOpr(setRequestBody(paramsMap)), subscriber);
    }


    void addOpr(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.addOpr(setRequestBody(paramsMap)), subscriber);
    }

    void delOpr(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.delOpr(setRequestBody(paramsMap)), subscriber);
    }

    void qryOprDetail(Map<String, String> paramsMap, ResultSubscriber subscriber) {

        setObservable(mApiService.qryOprDetail(setRequestBody(paramsMap)), subscriber);

    }

    void qryOprList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryOprList(setRequestBody(paramsMap)), subscriber);
    }


    //获取银行
    void getMercQryBankName(ResultSubscriber subscriber) {
        // The map is empty, so only the common fields are sent; 16 is the initial capacity, not a
        // size. This and the following bank and region lookups use setObservable1, so the
        // subscriber gets the unwrapped REC.
        HashMap<String, String> paramsMap = new HashMap<>(16);
        setObservable1(mApiService.getMercQryBankName(setRequestBody(paramsMap)), subscriber);


    }


    //获取支持银行
    void getMercQryBank(ResultSubscriber subscriber, Map<String, String> paramsMap) {
        // Takes the subscriber first, the reverse of most wrappers; getMercQryOpnBnkCity uses the
        // same order.
        setObservable1(mApiService.getMercQryBank(setRequestBody(paramsMap)), subscriber);
    }

    //-获取开户行省
    void getMercQryOpnBnkProv(ResultSubscriber subscriber) {

        HashMap<String, String> paramsMap = new HashMap<>(16);
        setObservable1(mApiService.getMercQryOpnBnkProv(setRequestBody(paramsMap)), subscriber);
    }

    //获取开户行市
    void getMercQryOpnBnkCity(ResultSubscriber subscriber, Map<String, String> paramsMap) {
        setObservable1(mApiService.getMercQryOpnBnkCity(setRequestBody(paramsMap)), subscriber);
    }

    void getMercQryReae(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable1(mApiService.getMercQryReae(setRequestBody(paramsMap)), subscriber);
    }


    void getMercQryCity(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable1(mApiService.getMercQryCity(setRequestBody(paramsMap)), subscriber);
    }

    void getMercQryProv(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable1(mApiService.getMercQryProv(setRequestBody(paramsMap)), subscriber);
    }


    /**
     * Overload of the public getMerchantDetailList; this one subscribes immediately and feeds the
     * subscriber instead of returning the Observable.
     */
    void getMerchantDetailList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.getMerchantDetailList(setRequestBody(paramsMap)), subscriber);
    }


    void taiWanRefund(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.taiWanRefund(setRequestBody(paramsMap)), subscriber);
    }

    void qryTaiWanRefund(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryTaiWanRefund(setRequestBody(paramsMap)), subscriber);
    }


    void qrysupplement(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrysupplement(setRequestBody(paramsMap)), subscriber);
    }


    void qryRefundList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryRefundList(setRequestBody(paramsMap)), subscriber);
    }


    void saveRegid(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.saveRegid(setRequestBody(paramsMap)), subscriber);
    }

    void receiveDailyPoints(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.receiveDailyPoints(setRequestBody(paramsMap)), subscriber);
    }

    void qryIntegralBalance(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryIntegralBalance(setRequestBody(paramsMap)), subscriber);
    }

    void qrySnSts(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrySnSts(setRequestBody(paramsMap)), subscriber);
    }


    void qrySubscrList(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qrySubscrList(setRequestBody(paramsMap)), subscriber);
    }

    void unboundMerchantReason(ResultSubscriber subscriber) {
        // Sends only the common fields, since no caller parameters are taken.
        HashMap<String, String> paramsMap = new HashMap<>(16);
        setObservable(mApiService.unboundMerchantReason(setRequestBody(paramsMap)), subscriber);
    }

    void toUnboundMerchant(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.toUnboundMerchant(setRequestBody(paramsMap)), subscriber);
    }

    void toBoundMerchant(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.toBoundMerchant(setRequestBody(paramsMap)), subscriber);
    }

    void qryRefamt(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryRefamt(setRequestBody(paramsMap)), subscriber);
    }

    void qryStoe(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryStoe(setRequestBody(paramsMap)), subscriber);
    }


    void qryPerPage(Map<String, String> paramsMap, ResultSubscriber subscriber) {
        setObservable(mApiService.qryPerPage(setRequestBody(paramsMap)), subscriber);
    }

    /**
     * Package-private counterpart of the public qryHomePage with the same empty-map body, but the
     * result is delivered through setObservable.
     */
    void qryHomePage(ResultSubscriber subscriber) {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        setObservable(mApiService.qryHomePage(setRequestBody(paramsMap)), subscriber);
    }


}
