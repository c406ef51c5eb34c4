/*
 * Lets the user rotate and crop the image given as the intent's data URI, then returns the cropped
 * image to the caller. onCreate starts an asynchronous ImageSaveTask load that fills mBitmap and
 * reveals the hidden preview. The rotate button turns mBitmap in quarter turns. The trim button
 * writes mBitmap as a JPEG to the external cache and runs a second ImageSaveTask with the crop
 * area, which answers through onUriSaved or onUriSaveError. Loading and trimming both pass a
 * read-storage check first, and if that check stops them, onRequestPermissionsResult resumes them
 * under request code 201.
 */
package net.obleza.cssroid.activity.top;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.api.params.ToastUtil;

import app.api.request.ImageSaveTask;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.TrimImageView;
import net.obleza.cssroid.util.BitmapLoader;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.MediaStoreUtils;
import net.obleza.cssroid.util.PermissionUtils;

/**
 * トリミングページを提供する <code>Activity</code>。
 * 
 */
public final class PhotoTrimActivity extends BaseFragmentActivity
        implements View.OnClickListener, ImageSaveTask.UriListener,
        AlertDialogFragment.AlertDialogResultListener {

    
    // 回転カウント数
    private static final int ROTATION_COUNT = 12;
    
    // 画像ビュー
    private TrimImageView mTrimImageView;
    
    // イメージ
    private Bitmap mBitmap;
    
    // 画像回転回数数
    private int mRotationCount;
    
    // 画像URI
    private Uri mImageuri;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_trim);

        // 画像URIを取得
        mImageuri = getIntent().getData();
        // Without a data URI there is nothing to load, so the screen shows the read error and
        // closes before any view is set up.
        if (mImageuri == null) {
            // エラーメッセージを表示して終了
            showToastAndFinish(R.string.err_msg_file_read_error);
            return;
        }

        mTrimImageView = (TrimImageView) findViewById(R.id.photo_trim_view);    // プレビュー画像
        // Staying GONE until the first bitmap arrives also tells onRequestPermissionsResult that
        // the load has not finished yet.
        mTrimImageView.setVisibility(View.GONE);    // 読み込み完了まで非表示

        findViewById(R.id.trim_btn).setOnClickListener(this);           // トリミングボタン
        findViewById(R.id.rotation_btn).setOnClickListener(this);       // 回転ボタン

        loadImage(true, mImageuri, mTrimImageView);    // 画像を読み込んで表示
    }
    
    // ========================================================================
    // 各UIのON/OFF処理
    // ========================================================================
    /**
     * プレビュー画像を表示する
     */
    private void loadImage(final boolean checkPermission, final Uri uri, final ImageView imageView) {
        // Callers resuming after a granted permission pass false, so the check is not repeated.
        if (checkPermission) {
            // When this returns false the load stops here; onRequestPermissionsResult redoes it
            // once request 201 is granted.
            if (!PermissionUtils.requestReadStoragePermission(this)) {
                return;
            }
        }

        // ビットマップを取得
        final PhotoTrimActivity activity = this;
        ImageSaveTask.BitmapListener listener = new ImageSaveTask.BitmapListener() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {

                // The loaded bitmap replaces mBitmap, which both rotation and trimming read.
                mBitmap = bitmap;

                // ビットマップを設定
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(mBitmap);
            }

            @Override
            public void onBitmapLoadFailed(final Exception e) {
                // A failed load closes the screen with the file-read error toast.
                finishWithError(activity, R.string.err_msg_file_read_error);
            }
        };
        ImageSaveTask task = new ImageSaveTask(this, listener);
        task.execute(uri);
    }

    /**
     * Static helper so the anonymous listener can end the activity through the captured reference.
     */
    private static void finishWithError(final PhotoTrimActivity activity, final int errMsgId) {
        activity.showToastAndFinish(errMsgId);
    }

    /**
     * エラーメッセージ表示してActivity終了
    */
    private void showToastAndFinish(final int msg) {
        ToastUtil.showResource(getApplicationContext(), msg);
        finish();
    }

    // ========================================================================
    // 保存処理
    // ========================================================================
    /**
     * <p>トリミング処理を行い、外部キャッシュディレクトリに保存する。</p>
     */
    private void trimAndSave(final boolean checkPermission) {
        if (checkPermission) {
            if (!PermissionUtils.requestReadStoragePermission(this)) {
                return;
            }
        }

        final Context context = getApplicationContext();

        try {
            // 拡張子のない保存先のファイルパス
            String fileName = DateUtils.formatDate(context.getString(R.string.format_ymd_hms_file_name), new Date().getTime());    // ファイル名
            String savePath = context.getExternalCacheDir() + "/" + fileName + ".jpg";      // jpg

            // 保存先のファイルを作成
            File newPictureFile = MediaStoreUtils.INSTANCE.saveBitmapAsJpeg(savePath, mBitmap);

            // トリミング範囲を指定して画像を保存
            ImageSaveTask task = new ImageSaveTask(this, this);
            // The trim view gives the crop area relative to the image size, and the task applies
            // it to the saved file.
            float[] area = mTrimImageView.getPercentageOfImageSizeAndTrimSize();
            task.execute(Uri.fromFile(newPictureFile), area);
        } catch (IOException e) {
            // 画像のトリミングとファイルの保存に失敗
            ListCountReporter.recordException(context, e, "Failed to Trimming Image");
            // An IOException while writing is logged, then the screen closes with the trim error
            // toast.
            showToastAndFinish(R.string.err_msg_trim_error);
            return;
        }
    }
    
    // ========================================================================
    // リスナーの実装
    // ========================================================================
    @Override
    public void onUriSaved(final Uri uri) {
        // The caller receives RESULT_OK with the cropped image's URI as the intent data.
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
    
    @Override
    public void onUriSaveError(final Exception e) {
        // トリミングに失敗
        showToastAndFinish(R.string.err_msg_trim_error);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.trim_btn) { // トリミングボタン押下
            trimAndSave(true);
        } else if (id == R.id.rotation_btn) { // 回転ボタン押下
            rotateBitmap();
        }
    }
    
    /**
     * 回転の処理
     */
    private void rotateBitmap() {
        if (mBitmap == null) {
            return;
        }
        
        // ROTATION_COUNT回転<=>保存済みの画像を表示する
        ++mRotationCount;
        // Twelve quarter turns make 1080 degrees, three full turns, which is the starting
        // orientation. So on the twelfth press the original URI is reloaded instead of rotating
        // again; after eleven presses the image stands at 990, that is 270, degrees.
        if (mRotationCount == ROTATION_COUNT) {
        	// 元の画像を読み込み直す
            loadImage(true, mImageuri, mTrimImageView);
        	// The count restarts at once, even though the reload finishes asynchronously.
        	mRotationCount = 0;
        	
        } else {
        	// 画像を回転
            mBitmap = BitmapLoader.rotateBitmap(getApplicationContext(), mBitmap, 90f);
            mTrimImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 201 is the code onDialogButtonClicked uses when it requests the storage permission.
        switch (requestCode) {
        case 201:
            if (PermissionUtils.isAllGranted(permissions, grantResults)) {
                // A preview that is still hidden means the interrupted step was the image load;
                // otherwise it was a trim.
                if (mTrimImageView.getVisibility() == View.GONE) {
                    loadImage(false, mImageuri, mTrimImageView);
                } else {
                    trimAndSave(false);
                }
            } else {
                // Refusing the permission closes the screen, since neither loading nor trimming
                // can go on.
                finish();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onDialogButtonClicked(final String tag, final Bundle args, final int buttonType) {
        // Only the dialog whose tag equals the read-storage permission triggers the request, using
        // the permission list in its "requestPermissions" argument.
        if (PermissionUtils.getReadStoragePermission().equals(tag)) {
            final String[] permissions = args.getStringArray("requestPermissions");
            requestPermissions(permissions, 201);
        }
    }

    @Override
    public void onDialogCancelled(final String tag, final Bundle args) {
        // do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analyticsタグ送信
        AnalyticsTracker.getInstance(getApplication()).sendTrimmingInfo();

        // The analytics call and the message dialog run on every resume, not only the first.
        showMessageDialog("トリミング");
    }
}
