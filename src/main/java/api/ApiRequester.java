/*
 * Both public methods go through request. It builds the mode parameter plus the member's auth
 * parameters, then runs a POST SingleRequestTask with caching off. Its parser reads the whole
 * response body with Gson into one CarRequestRecommendResponse. The task is executed before it is
 * returned, so callers receive a task that is already running, and the outcome arrives through the
 * listener.
 */
package api;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.api.core.SingleRequestTask;
import app.api.params.Pair;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CarRequestRecommendResponse;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.task.parser.DirectObjectParser;

/**
 * The member's car-request (NOVA) requests of the recommend list and the
 * banner. Both POST to url_car_request_api with the member's auth and mode "list" (the
 * recommendations) or "regChk" (the registration check); the answer is one
 * CarRequestRecommendResponse. The last argument is empty at every caller and is not sent.
 */
public final class ApiRequester {

    private ApiRequester() {
    }

    public static SingleRequestTask<CarRequestRecommendResponse> requestCarRequestRecommend(Context context,
            SingleRequestTask.ResultListener<CarRequestRecommendResponse> listener, String mode, String option) {
        return request(context, listener, mode);
    }

    public static SingleRequestTask<CarRequestRecommendResponse> requestResumeRegFlag(Context context,
            SingleRequestTask.ResultListener<CarRequestRecommendResponse> listener, String mode, String option) {
        return request(context, listener, mode);
    }

    private static SingleRequestTask<CarRequestRecommendResponse> request(Context context,
            SingleRequestTask.ResultListener<CarRequestRecommendResponse> listener, String mode) {
        // The application context is used for the task, the token lookup and the URL string, so
        // the task keeps no reference to an Activity passed in as context.
        Context applicationContext = context.getApplicationContext();
        List<Pair<String, String>> params = new ArrayList<>();
        // mode is added to the list first, and addAuthParams then adds its pairs to the same list.
        params.add(new Pair<>("mode", mode));
        LoginManager.addAuthParams(applicationContext, params, LoginManager.getInstance().getToken(applicationContext));
        return new SingleRequestTask.SingleRequestBuilder<CarRequestRecommendResponse>()
                .setContext(applicationContext)
                .setListener(listener)
                .setQueryParams(params)
                .setCacheable(false)
                .setUrl(applicationContext.getString(R.string.url_car_request_api))
                .setParser(new DirectObjectParser<CarRequestRecommendResponse>(applicationContext) {
                    @Override
                    public CarRequestRecommendResponse parseObject(String responseString) {
                        // A new Gson is created for each parse. Text that does not match
                        // CarRequestRecommendResponse makes fromJson throw JsonSyntaxException out
                        // of parseObject.
                        return new Gson().fromJson(responseString, CarRequestRecommendResponse.class);
                    }
                })
                .setMethod("POST")
                .build()
                .execute();
    }
}
