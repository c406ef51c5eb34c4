/*
 * Drives the photo search from end to end in one test method. Robolectric shadows chain the
 * activities together: each screen's started-for-result intent is read from the launching
 * activity's shadow, the next activity is built from that intent, and its result is handed back
 * with receiveResult. The steps must run in this order: picker, trim, analysis, area search,
 * feedback. Each later screen appears only after the previous result has been received. The photo
 * file, the StandInServer request log and the started intents are the state the assertions read.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import stubs.server.StandInServer;

/**
 * The top screen's "pick from the gallery" opens the photo search; the picked photo is
 * trimmed, uploaded for analysis, the result is shown, "search this car" opens the area screen with the
 * recognised model, and "no" on the result leads to the car-name choice and its thanks. The trim screen crops
 * with BitmapRegionDecoder, which only Robolectric's native graphics decodes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class PhotoSearchJobTest {

    @Test
    public void pickedPhotoIsTrimmedAnalysedAndSearched() throws Exception {
        StandInServer server = AppHost.server();
        Context context = RuntimeEnvironment.getApplication();
        // A 400×300 JPEG written to the cache directory gives the picker result a real file URI
        // whose bytes the trim screen can decode. One pixel is coloured and the rest stays black.
        File photo = new File(context.getCacheDir(), "car.jpg");
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xE65100);
        ImageIO.write(image, "jpg", photo);
        // The number of analyze requests is read before the flow starts, so the later check proves
        // exactly one new upload even if the server already holds earlier ones.
        int before = server.received("/api/photo/analyze").size();

        // With start mode extra 1, setup must already have started a picker for result, which the
        // next line reads.
        Intent start = new Intent(context, PhotoSearchActivity.class).putExtra("bundleKeyStartMode", 1);
        Activity search = Robolectric.buildActivity(PhotoSearchActivity.class, start).setup().get();
        IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertNotNull(picker);
        // The picker's result carries the photo as a file URI in its data field.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        IntentForResult trim = shadowOf(search).getNextStartedActivityForResult();
        // Receiving the picked photo makes the search screen start the trim screen for result. The
        // trimmer is built from that exact intent, so it sees the same extras.
        assertEquals(PhotoTrimActivity.class.getName(), trim.intent.getComponent().getClassName());
        Activity trimmer = Robolectric.buildActivity(PhotoTrimActivity.class, trim.intent).setup().get();
        View trimView = trimmer.findViewById(R.id.photo_trim_view);
        // The trim button is clicked only once the crop view is visible, within 5000 ms.
        assertTrue(AppHost.idleUntil(() -> trimView.getVisibility() == View.VISIBLE, 5000));
        trimmer.findViewById(R.id.trim_btn).performClick();
        assertTrue(AppHost.idleUntil(trimmer::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        // The trim screen's own result intent is passed back unchanged, so the search screen gets
        // whatever the trimmer put there.
        shadowOf(search).receiveResult(trim.intent, Activity.RESULT_OK, shadowOf(trimmer).getResultIntent());

        View result = search.findViewById(R.id.result_linealayout);
        assertTrue(AppHost.idleUntil(() -> result.getVisibility() == View.VISIBLE, 8000));
        List<StandInServer.Received> uploads = server.received("/api/photo/analyze");
        // The count must be before + 1, meaning one upload per trimmed photo. The newest request's
        // multipart part imagefile must hold at least one byte.
        assertEquals(before + 1, uploads.size());
        assertTrue(uploads.get(uploads.size() - 1).files.get("imagefile").length > 0);
        String model = ((TextView) search.findViewById(R.id.photo_analysis_shashu_name)).getText().toString();
        assertFalse(model.isEmpty());
        // The rate must read 62.00, shown with two decimal places.
        assertEquals("62.00", ((TextView) search.findViewById(R.id.photo_analysis_rate)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.feedback_area).getVisibility());

        // This button uses a plain startActivity with action search. The first maker in the
        // criteria parcel must hold the model name shown above.
        search.findViewById(R.id.car_search_button).performClick();
        Intent areaSearch = shadowOf(search).getNextStartedActivity();
        assertEquals("search", areaSearch.getAction());
        FilterConditionDto criteria = areaSearch.getParcelableExtra("criteria", FilterConditionDto.class);
        assertEquals(model, criteria.getMakerConditionDtoList().get(0).getShashuConditionDto().getName());

        search.findViewById(R.id.feedback_false_button).performClick();
        IntentForResult choose = shadowOf(search).getNextStartedActivityForResult();
        // The car-name choice is started for result under request code 103, and the receiveResult
        // call below is delivered back under that code.
        assertEquals(103, choose.requestCode);
        Activity carName = Robolectric.buildActivity(SelectFBCarNameActivity.class, choose.intent).setup().get();
        ListView names = carName.findViewById(R.id.feedback_carName_listView);
        // The list gets an adapter once the names have loaded. Typing the model then filters the
        // list, and the test waits again until at least one row remains.
        assertTrue(AppHost.idleUntil(() -> names.getAdapter() != null, 8000));
        ((EditText) carName.findViewById(R.id.feedback_carName_editText)).setText(model);
        assertTrue(AppHost.idleUntil(() -> names.getAdapter().getCount() > 0, 5000));
        // Clicking row 0 with a null view finishes the screen right away, so isFinishing is
        // checked without waiting.
        names.performItemClick(null, 0, 0);
        assertTrue(carName.isFinishing());
        // Only the result code is passed back, with no data intent. That is enough for the
        // feedback area to be hidden and the thank-you toast to be shown.
        shadowOf(search).receiveResult(choose.intent, shadowOf(carName).getResultCode(), null);
        assertEquals(View.GONE, search.findViewById(R.id.feedback_base_layout).getVisibility());
        assertEquals("ご協力いただきありがとうございました。", ShadowToast.getTextOfLatestToast());
    }
}
