/*
 * Model and grade selection screen for the shop search: it requests the models matching the
 * current criteria and turns the response into the base class's three-level tree of car models,
 * full model changes and grades. onCreate preselects the grade codes already in the criteria and
 * sets the request, or shows a network error dialog when there are no criteria. When results
 * arrive, showResults copies each level into display DTOs, shortening every code with
 * toCodeByLevel, and passes the tree to showShashuResults. onResume sends an analytics event and
 * shows the screen's message dialog.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.common.CommonGradeActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.FullModelChangeDto;
import net.obleza.cssroid.dto.GradeDto;
import net.obleza.cssroid.dto.Shashu4FmcDto;
import net.obleza.cssroid.dto.shopnavi.search.ModelFmcDto;
import net.obleza.cssroid.dto.shopnavi.search.ModelGradeDto;
import net.obleza.cssroid.dto.shopnavi.search.ModelParentDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

/**
 * メーカーに属する「モデル・グレード」選択画面(販売店検索)
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ShopModelActivity extends CommonGradeActivity<ModelParentDto> implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    public static final Companion Companion = new Companion();

    /**
     * 絞り込み条件を指定して車種一覧を取得する
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // フィルター条件の取得
        FilterConditionDto criteria = getCriteria();
        if (criteria != null) {
            // Grade codes from the criteria become the entries selected at the start.
            setSelectedCodes(criteria.getGradeCd());

            // APIの設定
            setRequest(ApiRequestFactory.fetchShopSearchModels(this,
                    (SingleRequestTask.ResultListener<List<ModelParentDto>>) (SingleRequestTask.ResultListener) this, criteria));
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }

    }

    @Override
    protected void showResults(List<? extends ModelParentDto> data) {
        List<Shashu4FmcDto> results = new ArrayList<>();

        for (ModelParentDto shashu : data) {
            Shashu4FmcDto shashuDto = new Shashu4FmcDto();
            // Each response code is cut down to the underscore-separated segments for its level
            // before it is stored.
            shashuDto.setCd(toCodeByLevel(Levels.MAKER_SHASHU, shashu.cd));
            shashuDto.setName(shashu.name);

            for (ModelFmcDto fmc : shashu.listDto) {
                FullModelChangeDto fmcDto = new FullModelChangeDto();
                fmcDto.setCd(toCodeByLevel(Levels.FMC, fmc.cd));
                fmcDto.setName(fmc.name);
                fmcDto.setCount(fmc.count);
                fmcDto.setImagePath(fmc.url);

                for (ModelGradeDto grade : fmc.listDto) {
                    GradeDto gradeDto = new GradeDto();
                    gradeDto.setCd(toCodeByLevel(Levels.GRADE, grade.cd));
                    gradeDto.setName(grade.name);
                    // setGradeList is called once for each grade and receives a single GradeDto
                    // each time; setFmcList below is used the same way for each FMC.
                    fmcDto.setGradeList(gradeDto);
                }

                shashuDto.setFmcList(fmcDto);
            }

            results.add(shashuDto);
        }

        // レンダリング
        showShashuResults(results);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 遷移元情報を取得
        Intent intent = getIntent();
        FromPageDto fromPageDto = intent.getParcelableExtra(FromPageDto.class.getCanonicalName());

        // アナリティクス送信
        AnalyticsTracker.getInstance(getApplication()).sendGradeSelectInfo(fromPageDto);

        showMessageDialog(SCREEN_NAME_SHOP_MODEL);
    }

    // Maps a level to the inclusive segment range kept from an underscore-separated cd: for
    // "A_B_C_D", MAKER_SHASHU gives "A_B", SHASHU "B", FMC "C" and GRADE "D"; an unknown level
    // returns cd as is.
    private String toCodeByLevel(String level, String cd) {
        switch (level) {
            case Levels.MAKER_SHASHU:
                return joinCodeSegments(0, 1, cd);
            case Levels.SHASHU:
                return joinCodeSegments(1, 1, cd);
            case Levels.FMC:
                return joinCodeSegments(2, 2, cd);
            case Levels.GRADE:
                return joinCodeSegments(3, 3, cd);
            default:
                return cd;
        }
    }

    // Joins segments startIndex through endIndex, inclusive, with underscores; because trailing
    // empty segments are kept, "A_B_" yields three segments and asking for index 2 returns an
    // empty string rather than cd unchanged.
    private String joinCodeSegments(int startIndex, int endIndex, String cd) {
        // 末尾の空要素も残して分割する
        String[] segments = cd.split("_", -1);
        // cd is returned unchanged when startIndex is above endIndex or there is no segment at
        // endIndex.
        if (segments.length <= endIndex || startIndex > endIndex) {
            return cd;
        }

        // For the range 0 to 1 on "A_B_C", "A" is appended first and the loop adds "_B", giving
        // "A_B".
        StringBuilder code = new StringBuilder();
        code.append(segments[startIndex]);
        for (int i = startIndex + 1; i <= endIndex; i++) {
            code.append("_").append(segments[i]);
        }
        return code.toString();
    }

    // Level keys accepted by toCodeByLevel, which matches them by string value in its switch.
    private static final class Levels {

        private static final String MAKER_SHASHU = "maker_shashu";
        private static final String SHASHU = "shashu";
        private static final String FMC = "fmc";
        private static final String GRADE = "grade";

        private Levels() {
        }

    }

    private static final String SCREEN_NAME_SHOP_MODEL = "モデル・グレード選択(販売店検索)";

    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {
        }

    }

}
