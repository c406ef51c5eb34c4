/*
 * Parses a top recommendation response straight into TopRecommendDto with Gson, without checking
 * for an error "code" key. Only Gson's JsonParseException is caught: it is logged and turns into a
 * null result with error code -104.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.obleza.cssroid.dto.TopRecommendDto;

import app.api.core.BaseTask;
import com.google.gson.JsonParseException;
import com.google.gson.GsonBuilder;

/**
 * app.api.core.ResponseParser interfaceを実装した、トップおすすめ車種情報（レスポンス）の解析処理
 *
 */
public class TopRecommendParser implements BaseTask.ResponseParser<TopRecommendDto> {
    protected final Context context;
    private int errorCode = 0;

    public TopRecommendParser(Context context){
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public TopRecommendDto parse(String jsonBody){
        try{
            return new GsonBuilder().create().fromJson(jsonBody, TopRecommendDto.class);
        }catch(JsonParseException e){
            recordError(e);
            return null;
        }
    }

    /**
     * Shared failure path: records the exception and sets the same -104 code the other parsers use
     * for unreadable bodies.
     */
    private void recordError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        errorCode = -104;
    }
}
