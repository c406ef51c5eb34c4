/*
 * Checks how each family of parsers turns an error answer into getErrorCode. parse returns the
 * result and the code is read afterwards from the same instance, so every case uses a new parser.
 * Result-body parsers turn a "code" value into its number and a "No Data" answer into an empty
 * result. List parsers give -103 for any "code" key, and every family checked gives -104 when the
 * expected key is missing or the text is not JSON.
 */
package net.obleza.cssroid.task.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.obleza.cssroid.dto.InquiryResultDto;
import net.obleza.cssroid.dto.MakerDto;
import net.obleza.cssroid.dto.UsedcarListDto;

/**
 * The error rules of each parser family: what a "code" key, a "No Data" answer and a missing key
 * turn into (the request layer delivers a non-zero getErrorCode instead of the result).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserErrorRulesTest {
    /**
     * The Robolectric application, used to build every parser.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFirebase() {
        // as Firebase's init provider does at the app's start: the -104 path reports to Crashlytics
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }

    @Test
    public void resultBodyParsersReadCodeAsErrorAndNoDataAsEmptyResult() {
        UsedcarListParser error = new UsedcarListParser(context);
        // The code string "500" becomes 500, and the result is null.
        assertNull(error.parse("{\"code\":\"500\",\"description\":\"Server error\"}"));
        assertEquals(500, error.getErrorCode());

        // A new parser is used for each case because the error code stays on the instance after
        // parse.
        UsedcarListParser noData = new UsedcarListParser(context);
        UsedcarListDto empty = noData.parse("{\"code\":\"200\",\"description\":\"No Data\"}");
        assertEquals(0, noData.getErrorCode());
        // "No Data" with code "200" gives error 0 and an empty result whose count is 0, not a null
        // result.
        assertEquals(0, empty.getResultsAvailable().intValue());
        assertEquals(0, empty.getUsedcarList().size());

        UsedcarListParser broken = new UsedcarListParser(context);
        assertNull(broken.parse("not json"));
        // Text that is not JSON gives -104, the same code the other families use for a missing
        // key.
        assertEquals(-104, broken.getErrorCode());
    }

    @Test
    public void listParsersReadCodeAsMinus103AndAMissingKeyAsMinus104() {
        MakerParser ok = new MakerParser(context);
        List<MakerDto> makers = ok.parse("{\"d_brand\":[{\"cd\":\"AO\",\"name\":\"アオバ\",\"count\":\"3\"}]}");
        assertEquals(0, ok.getErrorCode());
        assertEquals("AO", makers.get(0).getCd());

        MakerParser coded = new MakerParser(context);
        // For a list parser, any "code" key fails with -103, even the value "0".
        assertNull(coded.parse("{\"code\":\"0\"}"));
        assertEquals(-103, coded.getErrorCode());

        MakerParser missing = new MakerParser(context);
        // The other key "d_shashu" does not count; without "d_brand" the result is null with -104.
        assertNull(missing.parse("{\"d_shashu\":[]}"));
        assertEquals(-104, missing.getErrorCode());
    }

    @Test
    public void resultWrapperParsersNeedTheResultKey() {
        SingleResultParser ok = new SingleResultParser(context);
        InquiryResultDto result = ok.parse("{\"result\":{\"status\":\"2\",\"error\":\"入力内容に誤りがあります\"}}");
        assertEquals(0, ok.getErrorCode());
        assertEquals("2", result.getStatus());

        SingleResultParser missing = new SingleResultParser(context);
        // The fields are all present, but they are not wrapped under "result", so the parse fails
        // with -104.
        assertNull(missing.parse("{\"status\":\"0\"}"));
        assertEquals(-104, missing.getErrorCode());
    }

    @Test
    public void memberUpdateParserReadsTheNumericCode() {
        SearchResultParser denied = new SearchResultParser(context);
        assertNull(denied.parse("{\"code\":\"401\",\"description\":\"Unauthorized\"}"));
        // SearchResultParser reads the code string "401" as the number 401.
        assertEquals(401, denied.getErrorCode());

        SearchResultParser ok = new SearchResultParser(context);
        // Without a "code" key, the "result" value is returned as it is.
        assertEquals("OK", ok.parse("{\"api_version\":\"1.0\",\"result\":\"OK\"}").getResult());
    }
}
