/*
 * Shows a square camera preview with buttons to take a photo, flip the camera and open the
 * gallery. The constructors inflate the layout, create the camera object and wire the buttons. The
 * preview starts from surfaceChanged or from a direct startPreview call, which also re-enables
 * both buttons. A capture tap disables the buttons, shows progress on the host activity and asks
 * the camera for a picture, with this view as the callback. onPictureTaken or onTakePictureFailed
 * then stops the camera, hides progress and informs the listener. The host context must be a
 * BaseActivity, because the code casts to it.
 */
package com.ralrovex.saleshoodlib.views.record;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.camera.AbstractTakePicture;
import com.ralrovex.saleshoodlib.utils.camera.CameraFactory;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.transformations.CircleTransformation;

import java.io.File;

public class BaseCaptureAndGalleryView extends RelativeLayout implements SurfaceHolder.Callback, AbstractTakePicture.TakePictureCallback
{
    private ScrollView surfaceContainer;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout captureOverlay;
    private ImageButton btnCapture;
    private ImageView ibGallery;
    private ImageView ibCameraRotate;

    /**
     * Built once by the factory in initializeUI and used by every button handler and surface
     * callback.
     */
    private AbstractTakePicture mPhotoCamera;
    /**
     * Last rotation passed to startPreview; it is reused when the surface changes or the camera is
     * flipped.
     */
    private int rotation = 0;
    private OnCaptureListener listener = null;
    /**
     * Half the surface's overflow beyond a square, set by setSurfaceFixedSize and passed with each
     * captured bitmap.
     */
    private int marginTop = 0;
    private ViewGroup ltCapture;


    public interface OnCaptureListener {
        void onPhotoCaptured(Bitmap bitmap, int marginTop);
        void onCameraError();
        void onClickGalleryButton();
    }

    public BaseCaptureAndGalleryView(Context context) {
        super(context);
        initializeUI();
    }

    public BaseCaptureAndGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUI();
    }

    public BaseCaptureAndGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeUI();
    }

    public void setSurfaceFixedSize(SHSize size)
    {
        surfaceHolder.setFixedSize(size.getWidth(), size.getHeight());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight());

        // Example: 1080x1440 gives (1440-1080)/2 = 180, so margins of -180 top and bottom leave
        // the middle 1080x1080 band in the layout. If width exceeds height the value is negative
        // and the margins become positive.
        marginTop = (size.getHeight() - size.getWidth()) / 2;
        params.setMargins(0, -marginTop, 0, -marginTop);

        surfaceContainer.setLayoutParams(params);
    }

    public void stopPreview() {
        mPhotoCamera.closeCamera();
    }

    private void initializeUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_square_capture, this, true);

        mPhotoCamera = CameraFactory.createTakePictureCamera(getContext());

        surfaceContainer = findViewById(R.id.surfaceContainer);
        // Returning true consumes every touch, so the ScrollView never scrolls the oversized
        // surface inside it.
        surfaceContainer.setOnTouchListener(new OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     return true;
                 }
             }
        );

        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        ltCapture = findViewById(R.id.ltCapture);
        BaseCaptureAndGalleryView thisView = this;
        btnCapture = findViewById(R.id.btnCapture);
        btnCapture.setOnClickListener(v -> {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
            // Both buttons are disabled before the capture so repeated taps cannot start another
            // one; only startPreview turns them back on.
            setCaptureButtonClickable(false);
            setLibraryButtonClickable(false);
            ((BaseActivity) getContext()).showProgress(getContext().getString(R.string.general_spinner_saving));
            // The result arrives later through onPictureTaken or onTakePictureFailed, because this
            // view is passed as the callback.
            AppManager.getInstance().runBlockOnMainThread(() -> mPhotoCamera.takePicture(thisView));
        });

        ibCameraRotate = findViewById(R.id.ibCameraRotate);
        ibCameraRotate.setOnClickListener(v -> {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
            mPhotoCamera.changeCameraPosition();
            // Restarting with the stored rotation shows the new camera and also re-enables the
            // buttons.
            startPreview(rotation);
        });

        captureOverlay = findViewById(R.id.captureOverlay);

        //customize gallery icon
        ibGallery = findViewById(R.id.ibGallery);
        // This is null when the media store returns nothing or the newest file is missing; the
        // placeholder drawable is set for the loader as well.
        Uri latestImageFromGallery = getLatestImageFromGallery();

        ImageLoader
                .with(getContext())
                .load(latestImageFromGallery)
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_photos)
                .into(ibGallery);

        ibGallery.setOnClickListener(v -> {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
            // With no listener set, the tap does nothing and the buttons stay enabled.
            if (listener == null) {
                return;
            }
            setCaptureButtonClickable(false);
            setLibraryButtonClickable(false);
            listener.onClickGalleryButton();
        });
    }

    private void setCaptureButtonClickable(boolean isClickable)
    {
        btnCapture.setClickable(isClickable);
        btnCapture.setEnabled(isClickable);
    }

    private void setLibraryButtonClickable(boolean isClickable)
    {
        ibGallery.setClickable(isClickable);
        ibGallery.setEnabled(isClickable);
    }

    public void startPreview(int rotation)
    {
        this.rotation = rotation;
        mPhotoCamera.startPreview(surfaceHolder, rotation);
        ltCapture.setVisibility(View.VISIBLE);
        setCaptureButtonClickable(true);
        setLibraryButtonClickable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // This runs after the surface is created and again on each size change, including one
        // caused by setFixedSize, so the preview restarts each time.
        startPreview(rotation);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    public void onPictureTaken(Bitmap photoBitmap)
    {
        // The camera is closed before the listener gets the bitmap, and the buttons stay disabled
        // until startPreview runs again.
        stopCameraAndHideProgress();

        if (listener != null) {
            listener.onPhotoCaptured(photoBitmap, marginTop);
        }
    }

    @Override
    public void onTakePictureFailed() {
        stopCameraAndHideProgress();

        if (listener != null) {
            listener.onCameraError();
        }
    }

    /**
     * Called by both the success and the failure callback, so the preview is stopped before the
     * camera is closed and the progress always disappears.
     */
    private void stopCameraAndHideProgress()
    {
        mPhotoCamera.stopPreview();
        mPhotoCamera.closeCamera();

        ((BaseActivity) getContext()).hideProgress();
    }

    public void setCaptureListener(OnCaptureListener listener)
    {
        this.listener = listener;
    }

    private Uri getLatestImageFromGallery() {

        // get latest taken photo data and check for empty record
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE
        };
        // Sorting by DATE_TAKEN descending makes the first row the newest photo.
        final Cursor cursor = getContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                        null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                // Index 1 is DATA, the second column of the projection, which holds the file path.
                String imageLocation = cursor.getString(1);
                File imageFile = new File(imageLocation);
                // Only the first row is checked; if its file no longer exists, the method returns
                // null rather than an older image.
                if (imageFile.exists()) {
                    return Uri.fromFile(imageFile);
                }
            }
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            cursor.close();
        }

        return null;
    }

    public void hideGalleryButton()
    {
        // GONE removes the button from the layout, but its click handler stays attached.
        ibGallery.setVisibility(GONE);
    }
}
