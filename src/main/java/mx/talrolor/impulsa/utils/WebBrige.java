package mx.talrolor.impulsa.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The client of the poll server.
 */
public class WebBrige {

    /**
     * The poll server: the system property poll.url, or else the stand-in on this machine.
     */
    public static String url = System.getProperty("poll.url", "http://localhost:8765/");

    public interface Client {
        @FormUrlEncoded
        @POST("poll")
        Call<Status> postPoll(@Field("name") String name, @Field("email") String email, @Field("comments") String comments,
                              @Field("q1") String q1, @Field("q2") String q2, @Field("q3") String q3,
                              @Field("q4") String q4, @Field("q5") String q5, @Field("q6") String q6);
    }

    /**
     * Answers are handed to the main thread, as Retrofit itself does when it finds Android by the
     * VM's name.
     */
    public static Client getClient() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    public void execute(Runnable r) {
                        handler.post(r);
                    }
                }).build().create(Client.class);
    }
}
