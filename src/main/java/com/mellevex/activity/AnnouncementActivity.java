/*
 * Shows an announcement image in a centred window sized to 90% of the display's width and 70% of
 * its height. onCreate starts a background thread that downloads and decodes the image from
 * Const.netWorkParam.announcementUrl through getImageBitmap, then posts the bitmap to the UI
 * thread for the content ImageView. onTopClicked closes the window when the close button is
 * tapped.
 */
package com.mellevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnomex.grannysmith.vivo.R;

import com.mellevex.east2westsdk.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AnnouncementActivity extends Activity {

    protected TextView mTopName;
    protected ProgressDialog mProgressDialog;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_activity);

        mTopName = findViewById(R.id.tv_top_name);

        WindowManager.LayoutParams wl = this.getWindow()
                .getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // For a 1080x1920 display this gives a width of 972 and a height of 1344 pixels; the casts
        // truncate any fraction.
        wl.height = (int) (dm.heightPixels * 0.70f);
        wl.width = (int) (dm.widthPixels * 0.90f);

        getWindow().setGravity(Gravity.CENTER);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("loading......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mActivity = this;
        // The download runs off the main thread because Android rejects network calls on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap(Const.netWorkParam.announcementUrl);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is null when the download or decode failed, and the view then
                        // shows no image.
                        ImageView imageView = findViewById(R.id.iv_content);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a plain HTTP(S) connection and decodes the response body. Returns null for a malformed
     * URL, an I/O error or data BitmapFactory cannot decode, and disconnects in every case.
     */
    public Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection)imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Only the view with id tv_top_close_btn finishes the activity; clicks from any other view are
     * ignored.
     */
    public void onTopClicked(View view){
        int id = view.getId();
        if (id == R.id.tv_top_close_btn) {
            this.finish();
        }
    }
}
