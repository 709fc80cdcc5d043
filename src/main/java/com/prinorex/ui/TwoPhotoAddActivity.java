/*
 * Takes a photo with the system camera, shows it in a TwoCropImageView, and returns two saved JPEG
 * paths to the caller. onCreate starts the camera, which writes to a timestamped file. The file's
 * path is kept in mCurrentPhotoPath and survives recreation through the saved-state bundle. When
 * the camera returns OK, a worker thread passes that path through TestPaperScanner and decodes a
 * downsampled bitmap into photoBitmap. A main-thread Handler then shows the bitmap and closes the
 * progress dialog. Confirming reads the view's two CropBitmap regions, removes their overlap from
 * the first with XOR, saves both, and finishes with their paths as the "pic1" and "picAnswer1"
 * extras.
 */
package com.prinorex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.prinorex.AppUtil;
import com.prinorex.R;
import com.prinorex.TestPaperScanner;
import com.prinorex.util.Constants;
import com.prinorex.util.StringUtils;
import com.prinorex.widget.CropBitmap;
import com.prinorex.widget.TwoCropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TwoPhotoAddActivity extends Activity {

    /**
     * Bundle key under which onSaveInstanceState stores the camera output path and onCreate reads
     * it back.
     */
    public static final String IMAGE_FILE_PATH = "ImageFilePath";
    private static final int REQ_CODE_CAMERA = 100;

    /**
     * Set by createImageFile before each capture, then replaced in setPic by the path
     * TestPaperScanner.scan returns; this is the value that survives recreation.
     */
    private String mCurrentPhotoPath;
    private TwoCropImageView twoCropImageView = null;
     /**
      * Written by the worker thread in setPic and read on the main thread by the handler, the
      * rotate button and onDestroy; null until a decode succeeds.
      */
     Bitmap photoBitmap;
    ProgressDialog progressDialog = null;
    /**
     * The what code the worker thread sends to handler once decoding has ended, whether or not it
     * succeeded.
     */
    private final int MESSAGETYPE_01 = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_add);

        twoCropImageView = (TwoCropImageView)findViewById(R.id.twoCropImageView);

        ImageButton confirmBtn = (ImageButton)findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doConfirmFunction();
            }
        });

        // Starts a fresh capture instead of closing the activity; the new capture gives
        // mCurrentPhotoPath a new path.
        ImageButton exitBtn = (ImageButton)findViewById(R.id.exit_button);
        exitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });
        // ImageButton ——左旋转
        ImageButton btnRightRotate = (ImageButton)findViewById(R.id.btnRightRotate);
        btnRightRotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImageView(-90);

            }
        });
        // A saved path means the activity was recreated while the camera was open; the capture is
        // restarted only when the camera never wrote that file.
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_FILE_PATH) != null) {
            mCurrentPhotoPath = savedInstanceState.getString(IMAGE_FILE_PATH);
            Log.i("---savedInstanceState", mCurrentPhotoPath);
            File mFile = new File(mCurrentPhotoPath);
            if (mFile.exists()) {
                // The camera's result follows the recreation and decodes the photo off the main thread.
                Log.i("---savedInstanceState", "图片拍摄成功");
            } else {
                dispatchTakePictureIntent();
                Log.i("---savedInstanceState", "图片拍摄失败");
            }
        }
        // Only a first start launches the camera; recreation is handled by the branch above.
        if (savedInstanceState == null) {
            dispatchTakePictureIntent();
        }
    }
    /**
     * Does nothing until photoBitmap is loaded. A quarter turn swaps width and height, and -90 turns
     * counter-clockwise.
     */
    private void rotateImageView(int angle) {
        if (photoBitmap == null) {
            return;
        }
        // 旋转图片动作
        Matrix matrix = new Matrix();
        // 设置旋转角度
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // The matrix gives a new bitmap, so a 460x345 photo becomes 345x460. firstFlag is set the
        // same way as when a decoded photo is first shown.
        photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(),
                photoBitmap.getHeight(), matrix, true);
        twoCropImageView.setBitmap(photoBitmap);
        twoCropImageView.firstFlag = true;
        twoCropImageView.invalidate();

    }

    /**
     * Does nothing unless the view returns both regions, so the user stays on this screen until
     * both exist.
     */
    public void doConfirmFunction() {
        Intent mIntent = new Intent();
        if(twoCropImageView.getSubsetBitmap()!=null && twoCropImageView.getSubsetBitmapAnswer()!=null){
            CropBitmap cropBitmap = twoCropImageView.getSubsetBitmap();
            CropBitmap cropBitmapAnswer = twoCropImageView.getSubsetBitmapAnswer();


            String picAnswer1="",pic1 ="";
            // pic1 stays an empty string when either region has no bitmap, picAnswer1 when the answer has none.
            if (cropBitmap!=null &&  cropBitmapAnswer!=null && cropBitmap.getBitmap()!=null && cropBitmapAnswer.getBitmap()!=null) {
                // The combined image is built and saved before the answer is saved. getCropImgPath
                // recycles the bitmap it writes, and the XOR step still needs the answer's pixels.
                Bitmap bitmapNew=processingBitmap(cropBitmap, cropBitmapAnswer);
                pic1 = getCropImgPath(bitmapNew,"");
            }
            // The "_a" suffix keeps the answer's file name apart from pic1's even when both saves
            // read the same millisecond.
            picAnswer1 = cropBitmapAnswer.getBitmap() == null ? "" : getCropImgPath(cropBitmapAnswer.getBitmap(),"_a");

            mIntent.putExtra("pic1", pic1);
            mIntent.putExtra("picAnswer1", picAnswer1);
            System.out.println("==== 111 pic1 ===="+pic1);
            // An empty string in either extra tells the caller that image was not produced or
            // failed to save.
            setResult(RESULT_OK,mIntent);
            finish();
        }
    }
    /**计算重叠度 及 重叠部分
     * xor 去除叠加部分之后的Ｂitmap
     * @param bm1
     * @param bm2
     * @return
     */
    private Bitmap processingBitmap(CropBitmap bm1, CropBitmap bm2) {
        Bitmap newBitmapJPG = null;
        AppUtil.dip2px(20.0F);
        // The four tests cover the answer region lying wholly left of, right of, above or below
        // the main region; then the main bitmap is returned unchanged.
        if (((bm2.left < bm1.left) && (bm2.right < bm1.left))
                || (bm2.left > bm1.right && bm2.right > bm1.right)
                || ((bm2.top < bm1.top) && (bm2.bottom < bm1.top))
                || (bm2.top > bm1.bottom && bm2.bottom > bm1.bottom)) {
            // no overlap
            newBitmapJPG = bm1.getBitmap();
        } else {
            // The canvas takes the larger width and the larger height separately, not the union of
            // the two rectangles. Pixels drawn outside it are lost.
            int w, h;

            // 取宽度较大的宽度
            if (bm1.getBitmap().getWidth() >= bm2.getBitmap().getWidth()) {
                w = bm1.getBitmap().getWidth();
            } else {
                w = bm2.getBitmap().getWidth();
            }

            // 取高度较大的高度
            if (bm1.getBitmap().getHeight() >= bm2.getBitmap().getHeight()) {
                h = bm1.getBitmap().getHeight();
            } else {
                h = bm2.getBitmap().getHeight();
            }

            // getConfig can return null for some bitmaps, so ARGB_8888 is used then to keep an
            // alpha channel for the XOR step.
            Config config = bm1.getBitmap().getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            Bitmap newBitmap = Bitmap.createBitmap(w, h, config);
            Canvas newCanvas = new Canvas(newBitmap);

            newCanvas.drawBitmap(bm1.getBitmap(), 0, 0, null);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            PorterDuffXfermode xOR = new PorterDuffXfermode(PorterDuff.Mode.XOR);
            paint.setXfermode(xOR);
            // The answer is placed at its offset from the main region. Example: main at left 100,
            // top 50, size 300x200; answer at left 250, top 120, size 200x100. The answer is drawn
            // at (150,70), and XOR clears pixels where both are opaque in x 150–300, y 70–170. The
            // answer's right 50 columns fall outside the canvas. A negative offset cuts off the
            // answer's top or left.
            newCanvas.drawBitmap(bm2.getBitmap(), bm2.left - bm1.left, bm2.top - bm1.top, paint);

            newBitmapJPG = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(newBitmapJPG);
            // Drawing over white turns the pixels cleared by XOR white, because JPEG keeps no
            // alpha.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(newBitmap, 0, 0, null);

        }
        return newBitmapJPG;
    }

    /**
     * Saves at JPEG quality 50 under Constants.f_crop_img_path as "ci_" plus the current
     * milliseconds, the suffix and ".jpg".
     */
    private String getCropImgPath(Bitmap bitmap,String picAnswer_suffix) {
        String cropImgFilePath = Constants.f_crop_img_path;
        File folder = new File(cropImgFilePath);
        if (!folder.exists() && !folder.isDirectory()){
            folder.mkdirs();
        }
        String cropImgPath = cropImgFilePath+"ci_"+System.currentTimeMillis()+picAnswer_suffix+".jpg";
        FileOutputStream fileOut;
        try {
            fileOut = new FileOutputStream(new File(cropImgPath));
            bitmap.compress(CompressFormat.JPEG, 50, fileOut);
            fileOut.close();
            // The bitmap is recycled after saving, so callers must not use it afterwards. An empty
            // string is returned when writing failed.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cropImgPath = "";
        } catch (IOException e) {
            e.printStackTrace();
            cropImgPath = "";
        }
        return cropImgPath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can tell, after recreation, whether the camera wrote the file.
        outState.putString(IMAGE_FILE_PATH, mCurrentPhotoPath);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Does nothing when no activity handles ACTION_IMAGE_CAPTURE or the file path cannot be
     * prepared, so no result will arrive.
     */
    private void dispatchTakePictureIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile(Constants.f_img_cache_path);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full-size image to this file. The result
                // is then read from mCurrentPhotoPath, not from the returned intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));

                startActivityForResult(cameraIntent, REQ_CODE_CAMERA);
            }
        }
    }

    /**
     * Only builds a path named "JPEG_" plus a yyyyMMdd_HHmmss timestamp; the camera app writes the
     * file. The path is also stored in mCurrentPhotoPath.
     */
    private File createImageFile(String f_img_path) throws IOException {
        File folder = new File(f_img_path);
        if (!folder.exists() && !folder.isDirectory()){
            // The parent is created before mkdirs on the folder itself.
            if (!folder.getParentFile().exists()){
                folder.getParentFile().mkdir();
            }
            folder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        mCurrentPhotoPath = f_img_path + imageFileName + ".jpg";
        File jpgFile = new File(mCurrentPhotoPath);
        Log.i("twoPhoto createImage", mCurrentPhotoPath);
        return jpgFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Any result other than OK, for any request code, finishes this activity with
        // RESULT_CANCELED and passes on the returned intent, which may be null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CAMERA:
                    switch (resultCode) {
                        case RESULT_CANCELED:
                            finish();
                            break;
                        case RESULT_OK:

                            // An indeterminate dialog with empty title and message covers the
                            // screen until the handler dismisses it.
                            progressDialog =ProgressDialog.show( this, "", "" ,true) ;
                            new Thread() {
                                @Override
                                public void run() {

                                    try {
                                        // Wrapped so that a failed scan or decode still sends the
                                        // message and closes the dialog; photoBitmap then keeps
                                        // its earlier value.
                                        setPic();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 发消息给主线程
                                    Message msg = new Message() ;
                                    msg.what = MESSAGETYPE_01 ;
                                    handler.sendMessage(msg);


                                }
                            }.start();
                    }
                    break;
            }
        } else {
            setResult(RESULT_CANCELED,data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 初始化handler
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGETYPE_01:
                    progressDialog.dismiss();
                    // photoBitmap stays null when the scanner returned null or the first decode
                    // failed.
                    if( photoBitmap != null){
                        twoCropImageView.setBitmap(photoBitmap);
                        twoCropImageView.firstFlag = true;
                        twoCropImageView.invalidate();
                    }else{
                        Log.e("TwoPhoto","bitmap is null");
                    }
                    break;
            }
        };
    };

    /**
     * Runs on the worker thread started in onActivityResult, so it must not touch views.
     */
    private void setPic() {
        if (StringUtils.isEmpty(mCurrentPhotoPath))
            Log.i("twoPhoto isEmpty", mCurrentPhotoPath);

        Log.i("twoPhoto setPic ==", mCurrentPhotoPath);

        TestPaperScanner testPaperScanner=TestPaperScanner.instance();
        // The scanner's returned path replaces the camera file's path; null skips decoding and
        // leaves photoBitmap as it was.
        mCurrentPhotoPath= testPaperScanner.scan(
                mCurrentPhotoPath, getApplicationContext());
        if (mCurrentPhotoPath != null) {
            Log.i("twoPhoto setPic ==", mCurrentPhotoPath);
            // 缩放传过来的图片.
            int targetW = 460;
            int targetH = 470;
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This first pass reads only outWidth and outHeight and allocates no pixels.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
float f1= (float)photoW/ targetW ;
float f2=  (float)photoH / targetH ;
            int scaleFactor;
        // A ratio just over 1 and under 2 on either side gives 2: an 800x600 photo has ratios 1.74
        // and 1.28, so it gives 2. Otherwise the smaller whole quotient is used: 3000x4000 gives
        // min(6, 8) = 6, and 400x300 gives 0.
        if( (f1>1.001F && f1<2) || (f2>1.001F && f2<2)){
            scaleFactor =2;
        }else{
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }
            // Decode the image file into a Bitmap
            bmOptions.inJustDecodeBounds = false;
            // inSampleSize values of 1 or less decode at full size, so a factor of 0 keeps a small
            // photo unscaled.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;
            photoBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath,
                    bmOptions);

            System.out.println("== scaleFactor =="+scaleFactor+"=== photoBitmap width===" +photoBitmap.getWidth()+ "==== mCurrentPhotoPath====="+mCurrentPhotoPath);
        }  }

   @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the last shown or rotated photo when the activity is
        // destroyed.
        if(photoBitmap!=null && !photoBitmap.isRecycled() ){
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

}
