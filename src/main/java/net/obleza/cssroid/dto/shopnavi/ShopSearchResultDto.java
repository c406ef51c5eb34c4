/*
 * Gson target for a shop search response, pairing a total hit count with a list of list-form shop
 * entries.
 */
package net.obleza.cssroid.dto.shopnavi;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * 店舗検索結果のDto
 */
public class ShopSearchResultDto {

    /**
     * Boxed, so it stays null when the key is absent instead of reading as 0; shopList starts
     * empty for the same case.
     */
    @SerializedName("results_available")
    private Integer resultsAvailable;
    @SerializedName("arr_shop_list")
    private List<Shop4ListDto> shopList = new ArrayList<Shop4ListDto>();

    public Integer getResultsAvailable() {
        return resultsAvailable;
    }

    public List<Shop4ListDto> getShopList() {
        return shopList;
    }

    public void setResultsAvailable(Integer count) {
        this.resultsAvailable = count;
    }

    public void setShopList(List<Shop4ListDto> shopList) {
        this.shopList = shopList;
    }

}
