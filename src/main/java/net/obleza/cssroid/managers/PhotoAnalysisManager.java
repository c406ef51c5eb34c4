/*
 * Uploads one image file for analysis as a multipart request and parses the JSON reply into a
 * PhotoAnalysisDto. analyze builds the request from an API key, a photo flag and the image file,
 * attaches a loading dialog to the activity, starts it and returns the running task. The parser
 * reads the status field: 0 yields the DTO, and any other value yields null with a code left for
 * getErrorCode.
 */
package net.obleza.cssroid.managers;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.api.core.BaseTask;
import app.api.core.ClientHolder;
import app.api.core.LoadingDialogHelper;
import app.api.core.SingleRequestTask;
import app.api.core.UploadTask;
import app.api.params.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PhotoAnalysisDto;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoAnalysisManager {
   public static final PhotoAnalysisManager instance;
   private static final Pair<String, String> apiKeyParam = new Pair<>("apikey", "YOUR_API_KEY");

   private final List<Pair<String, File>> imageParams(File image) {
      List<Pair<String, File>> params = new ArrayList<>();
      params.add(new Pair<>("imagefile", image));
      return params;
   }

   private final List<Pair<String, String>> commonParams(boolean isPhoto) {
      List<Pair<String, String>> params = new ArrayList<>();
      params.add(apiKeyParam);
      // The flag is sent as text: 1 for true and 0 for false.
      params.add(new Pair<>("photo", isPhoto ? "1" : "0"));
      return params;
   }

   public final UploadTask<PhotoAnalysisDto> analyze(FragmentActivity activity, SingleRequestTask.ResultListener<PhotoAnalysisDto> callback, Uri photoUri, boolean isPhoto) {
      Context context = activity.getApplicationContext();
      UploadTask.Builder<PhotoAnalysisDto> builder = new UploadTask.Builder<PhotoAnalysisDto>().setContext(context).setCallback(callback).setParams(this.commonParams(isPhoto));
      // Only the path part of the URI is used, so it has to name a local file; a URI without a
      // path throws at the next check.
      String path = photoUri.getPath();
      Intrinsics.checkNotNull(path);
      // Uses the shared client from ClientHolder and a loading dialog bound to the activity rather
      // than the app context.
      builder = builder.setFiles(this.imageParams(new File(path))).setPath(context.getString(R.string.photo_analysis_url)).setClient(ClientHolder.INSTANCE.getClient()).setListener(
              new LoadingDialogHelper(activity, true, true));
      Intrinsics.checkNotNull(context);
      return builder.setParser(new PhotoAnalysisParser(context)).build().execute();
   }

   private PhotoAnalysisManager() {
   }

   static {
      instance = new PhotoAnalysisManager();
   }

   private static final class PhotoAnalysisParser implements BaseTask.ResponseParser<PhotoAnalysisDto> {
      private final Context context;
      /**
       * Stays 0 after a successful parse; otherwise it is set to the reply's status or a local
       * code.
       */
      private int status;

      public PhotoAnalysisParser(Context mContext) {
         this.context = mContext;
      }

      public int getErrorCode() {
         return this.status;
      }

      public PhotoAnalysisDto parse(String response) {
         try {
            // A reply without an integer status field raises JSONException and ends as -104.
            int code = new JSONObject(response).getInt("status");
            // Known error statuses are kept as they are, any other one becomes -103
            switch (code) {
               case 0:
                  // Only status 0 returns data, and in that case status is not written.
                  return new GsonBuilder().create().fromJson(response, PhotoAnalysisDto.class);
               case 101:
               case 102:
               case 103:
               case 104:
               case 201:
               case 401:
               case 999:
                  break;
               default:
                  code = -103;
            }

            // For example, status 401 is stored as it is while 500 becomes -103; both paths return
            // null.
            this.status = code;
         } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            this.status = -104;
         }

         return null;
      }
   }
}
