/*
 * Builds a list of FilterConditionDto from the "usedcar" array of a response object. If the object
 * has a "code" key, that value becomes the error code and null is returned. Otherwise Gson maps
 * each element twice, into a VehicleMasterDto and a FilterConditionDto, and FilterConditionMapper
 * fills the filter fields from both. Any JSON or Gson failure is reported to Crashlytics, sets
 * -104 and returns null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.VehicleMasterDto;
import net.obleza.cssroid.util.FilterConditionMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import app.api.core.BaseTask;

public class FilterConditionListParser implements BaseTask.ResponseParser<List<FilterConditionDto>> {

	private Context context;
	private int errorCode = 0;

	public FilterConditionListParser(Context context) {
		this.context = context;
	}

	private void recordError(Exception e) {
		FirebaseCrashlytics.getInstance().recordException(e);
		errorCode = -104;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public List<FilterConditionDto> parse(String responseString) {
		try {
			JSONObject rssObject = new JSONObject(responseString);
			// This branch returns nothing itself; control falls through to the final return null.
			if (rssObject.has("code")) {
				// 正常では無いレスポンス、エラー扱い
				errorCode = Integer.parseInt(rssObject.getString("code"));
			} else {
				List<FilterConditionDto> list = new ArrayList<FilterConditionDto>();
				Gson serializer = new GsonBuilder().create();
				JSONArray arr = rssObject.getJSONArray("usedcar");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObject = arr.getJSONObject(i);

					String bodyColor = null;
					if (jsonObject.has("color")) {
						// 一旦カラーは切り取る
						bodyColor = jsonObject.getString("color");
						// The color is taken out before Gson sees the element, so neither mapping
						// receives the raw string; the split value is set below instead.
						jsonObject.remove("color");
					}

					String json = jsonObject.toString();

					VehicleMasterDto vo = serializer.fromJson(json, VehicleMasterDto.class);
					FilterConditionDto dto = serializer.fromJson(json, FilterConditionDto.class);

					if (!TextUtils.isEmpty(bodyColor)) {
						if (bodyColor.indexOf("*") >= 0) {
							// Values joined by asterisks become an array, e.g. "white*black" gives
							// {"white", "black"}. A single value gives a one-element array, and an
							// empty or absent color leaves bodyColor unset.
							dto.setBodyColor(bodyColor.split("\\*"));
						} else {
							dto.setBodyColor(new String[] { bodyColor });
						}
					}

					// util系の処理
					FilterConditionMapper.applyMakers(dto, vo);
					FilterConditionMapper.applyAreaSelection(context, dto, vo);
					FilterConditionMapper.applyBodyType(dto, vo);
					// The price bounds are read back from dto, so they come from the
					// FilterConditionDto mapping of this same element.
					FilterConditionMapper.applyPriceMax(context, dto, dto.getPriceMax4Api());
					FilterConditionMapper.applyPriceMin(context, dto, dto.getPriceMin4Api());

					list.add(dto);
				}

				return list;
			}
		} catch (JsonSyntaxException e) {
			recordError(e);
		} catch (JsonParseException e) {
			recordError(e);
		} catch (JSONException e) {
			recordError(e);
		}
		return null;
	}
}
