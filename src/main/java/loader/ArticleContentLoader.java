/*
 * Fetches the car reviews of a model for the review section. Both public entry points pass their
 * arguments unchanged to request. It sends key, body and mode as query parameters to the review
 * URL and parses the response straight into CarReviewListDto with Gson. It returns an
 * ArticleContentCall around the started task, and the callback receives the outcome.
 */
package loader;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import app.api.core.SingleRequestTask;
import app.api.params.Pair;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.carreview.CarReviewListDto;
import net.obleza.cssroid.task.parser.DirectObjectParser;
import request.ArticleContentCall;
import request.ContentRequestOptions;

/**
 * The car reviews of a model (R.string.car_review_url) for the car detail's
 * review section. The model is the key "maker_shashu_fmc" with its body type; the mode picks the
 * lists: 4 the newest reviews, 2 the "can't let go" and "regret" lists.
 */
public final class ArticleContentLoader {

    /** Mode: the newest reviews (kuchikomi_list). */
    public static final int MODE_NEWEST = 4;
    /** Mode: the good and bad lists (kuchikomi_good_list, kuchikomi_bad_list). */
    public static final int MODE_GOOD_AND_BAD = 2;

    private ArticleContentLoader() {
    }

    public static ArticleContentCall<CarReviewListDto> requestNewestCarReviews(
            FragmentActivity activity, ArticleContentCall.ContentCallback<CarReviewListDto> callback,
            String fmcKey, String bodyTypeCd, int mode, ContentRequestOptions options) {
        // Identical to requestCarReviews; the mode argument, not the method chosen, decides which
        // lists come back.
        return request(activity, callback, fmcKey, bodyTypeCd, mode, options);
    }

    public static ArticleContentCall<CarReviewListDto> requestCarReviews(
            FragmentActivity activity, ArticleContentCall.ContentCallback<CarReviewListDto> callback,
            String fmcKey, String bodyTypeCd, int mode, ContentRequestOptions options) {
        return request(activity, callback, fmcKey, bodyTypeCd, mode, options);
    }

    private static ArticleContentCall<CarReviewListDto> request(
            FragmentActivity activity, ArticleContentCall.ContentCallback<CarReviewListDto> callback,
            String fmcKey, String bodyTypeCd, int mode, ContentRequestOptions options) {
        if (activity == null) {
            // With no activity no request is sent, and the returned call wraps a null task.
            return new ArticleContentCall<>(null);
        }
        // The task, the URL lookup and the parser all get the application context, so none of them
        // references the activity.
        Context context = activity.getApplicationContext();
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("key", fmcKey));
        params.add(new Pair<>("body", bodyTypeCd));
        // Mode travels as decimal text: MODE_NEWEST becomes "4" and MODE_GOOD_AND_BAD becomes "2".
        params.add(new Pair<>("mode", String.valueOf(mode)));
        // Caching is on only when options is non-null and reports isCacheable; null options mean
        // an uncached request.
        SingleRequestTask<CarReviewListDto> task = new SingleRequestTask.SingleRequestBuilder<CarReviewListDto>()
                .setContext(context)
                .setListener(callback)
                .setQueryParams(params)
                .setCacheable(options != null && options.isCacheable())
                .setUrl(context.getString(R.string.car_review_url))
                .setParser(new DirectObjectParser<CarReviewListDto>(context) {
                    @Override
                    public CarReviewListDto parseObject(String responseString) {
                        // Gson fills the DTO's matching fields and ignores unknown JSON keys.
                        return new GsonBuilder().create().fromJson(responseString, CarReviewListDto.class);
                    }
                })
                .build()
                .execute();
        return new ArticleContentCall<>(task);
    }
}
