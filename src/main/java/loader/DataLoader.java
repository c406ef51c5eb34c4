/*
 * Starts the top screen's content request: a GET with no query parameters to the configured URL,
 * with its body read into TopContentDto by Gson and the result going to the listener.
 */
package loader;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.api.core.SingleRequestTask;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.TopContentDto;
import net.obleza.cssroid.task.parser.DirectObjectParser;

/**
 * トップ画面のコンテンツを読み込む。
 */
public final class DataLoader {

    private DataLoader() {
    }

    /** 特色タブの車種一覧を取得する (GET top_content_api_url)。 */
    public static SingleRequestTask<TopContentDto> loadTopContent(Context context, SingleRequestTask.ResultListener<TopContentDto> listener) {
        // The returned task has already been started by execute.
        return new SingleRequestTask.SingleRequestBuilder<TopContentDto>()
                .setContext(context)
                .setListener(listener)
                .setQueryParams(new ArrayList<>())
                .setUrl(context.getString(R.string.top_content_api_url))
                .setParser(new DirectObjectParser<TopContentDto>(context) {
                    @Override
                    public TopContentDto parseObject(String responseString) {
                        // A fresh Gson per response maps the matching fields; unknown keys are
                        // ignored.
                        return new Gson().fromJson(responseString, TopContentDto.class);
                    }
                })
                .build()
                .execute();
    }
}
