package cn.brilelix.statecouncil.tongguan;

import android.app.Application;

import cn.brilelix.statecouncil.tongguan.utils.Toastor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class App extends Application {

    public static Retrofit retrofitEX8;

    public static Toastor toastor;

    @Override
    public void onCreate() {
        super.onCreate();
        toastor = new Toastor(this);
        retrofitEX8 = new Retrofit.Builder().baseUrl("https://www.portal.example/")
                .client(new OkHttpClient.Builder().addInterceptor(App::toPortal).build())
                .build();
    }

    /**
     * The system property portal.url (such as http://127.0.0.1:8080) sends every request there,
     * with its path and query kept; without it requests go to the address the caller names.
     */
    static Response toPortal(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String portal = System.getProperty("portal.url");
        if (portal != null) {
            HttpUrl to = HttpUrl.get(portal);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
