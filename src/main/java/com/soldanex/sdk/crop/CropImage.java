/*
 * Runs a portrait pick in two steps. selectImage stores the crop settings and listener and starts
 * the gallery or camera. The host activity must then pass its onActivityResult arguments to
 * onImageSelected, which decodes the returned image, crops it and writes it to mPath. answer sends
 * one JSON result and clears the listener, so each request gets one answer. A new selectImage
 * overwrites the stored settings, so only one request can be pending.
 */
package com.soldanex.sdk.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.provider.MediaStore;

import com.soldanex.sdk.MQHelper;
import com.soldanex.sdk.MQUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks a portrait from the gallery (source 0) or the camera (source 1), crops it to the asked size,
 * round when shape is 1, and writes it to the asked path.
 */
public class CropImage {
    /**
     * Lets onImageSelected ignore results meant for other requests.
     */
    public static final int REQUEST_CODE = 0x3a01;

    private final Activity mActivity;
    private String mPath;
    private int mShape;
    private int mWidth;
    private int mHeight;
    private int mQuality;
    private CropListener mListener;

    public CropImage(Activity activity) {
        mActivity = activity;
    }

    public void selectImage(int source, String path, int shape, int width, int height, int quality,
                            CropListener listener) {
        mPath = path;
        mShape = shape;
        mWidth = width;
        mHeight = height;
        mQuality = quality;
        mListener = listener;
        Intent intent;
        // Any source other than 1 opens the gallery, for example 0 or 2.
        if (source == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        }
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            // For example, when no activity can handle the intent; the exception text goes
            // straight back through the listener.
            answer(e.toString());
        }
    }

    /**
     * Handles only results of selectImage's request; the gallery gives a content uri, the camera a
     * bitmap in the "data" extra.
     */
    public void onImageSelected(int requestCode, int resultCode, Intent data) {
        // A null listener means no request is pending: either none was started or it has already
        // been answered.
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        // Backing out of the picker reports the error text "cancel".
        if (resultCode != Activity.RESULT_OK || data == null) {
            answer("cancel");
            return;
        }
        try {
            Bitmap source;
            // A content uri takes precedence over the data extra.
            if (data.getData() != null) {
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                source = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                source = data.getParcelableExtra("data");
            }
            // decodeStream returns null for data that is not a decodable image.
            if (source == null) {
                answer("no image");
                return;
            }
            Bitmap cropped = crop(source);
            FileOutputStream out = new FileOutputStream(mPath);
            // The path's extension picks the format: a name ending in .png, in any case, gives
            // PNG, and anything else gives JPEG. PNG ignores the quality value.
            cropped.compress(mPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, mQuality, out);
            out.close();
            // Success is reported only after the file is closed, so the listener can read it right
            // away.
            answer(null);
        } catch (Exception e) {
            answer(e.toString());
        }
    }

    /**
     * Scales the image to cover width x height and keeps the centre; shape 1 keeps the inscribed
     * circle only.
     */
    private Bitmap crop(Bitmap source) {
        // Cover scale: the larger ratio makes both sides reach the target. For example, 1000x500
        // scaled to 200x200 gives max(0.2, 0.4) = 0.4, a 400x200 image.
        float scale = Math.max((float) mWidth / source.getWidth(), (float) mHeight / source.getHeight());
        // max keeps rounding from leaving a side one pixel short, which would make the
        // createBitmap crop below fail.
        int scaledWidth = Math.max(mWidth, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(mHeight, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        // Centre offsets: in the example, (400-200)/2 = 100 and (200-200)/2 = 0, keeping the
        // middle 200x200.
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - mWidth) / 2,
                (scaledHeight - mHeight) / 2, mWidth, mHeight);
        if (mShape != 1) {
            return cropped;
        }
        // A new ARGB_8888 bitmap starts transparent, so everything outside the circle stays clear.
        Bitmap round = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the cropped image at its own coordinates; the circle only decides
        // which pixels show.
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side. A 200x100 target gets a circle of radius 50 centred
        // at (100, 50), with transparent sides.
        new Canvas(round).drawCircle(mWidth / 2f, mHeight / 2f, Math.min(mWidth, mHeight) / 2f, paint);
        return round;
    }

    /**
     * error null answers success with the path.
     */
    private void answer(String error) {
        JSONObject json = new JSONObject();
        try {
            // On success the message is an empty string rather than absent, so readers always find
            // the key.
            json.put(MQHelper.RESULT, error == null ? MQHelper.SUCCESS : MQHelper.ERROR);
            json.put(MQHelper.MESSAGE, error == null ? "" : error);
            if (error == null) {
                json.put("path", mPath);
            }
        } catch (JSONException e) {
            // If a put fails, the error is logged and the partly filled object is still sent.
            MQUtils.dumpE(e.getMessage());
        }
        // The listener is cleared before it is called. A late duplicate result is then ignored,
        // and a new selectImage started inside the callback keeps its own listener.
        CropListener listener = mListener;
        mListener = null;
        listener.OnResultListener(json.toString());
    }
}
