/*
 * A recording screen that inflates its own layout, shows a camera preview on a SurfaceView and
 * drives an AbstractRecorder from one record button. The first press runs a beeping countdown and
 * then records, later presses pause and resume, and each segment is written to its own numbered
 * file. The Next button hands the folder's first file path to an OnRecordListener. A
 * RecordingTimeTask adds up the duration once a second on top of pauseTime. Free-space checks
 * before and during recording, plus storage broadcasts, pause recording and raise an alert.
 * Callers must give a RecordInfo with a non-empty record folder before recording starts; the
 * preview starts on its own once the surface has a size.
 */
package com.ralrovex.saleshoodlib.views.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.RecordInfo;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.camera.AbstractRecorder;
import com.ralrovex.saleshoodlib.utils.camera.CameraFactory;
import com.ralrovex.saleshoodlib.utils.camera.hardware.DeviceStorageObserver;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * This view includes visual layout and logic to support recording a video
 *
 * 1.  Create RecordInfo and set RecordFolder for BaseRecordView
 *
 */
public class BaseRecordView extends RelativeLayout implements SurfaceHolder.Callback, DeviceStorageObserver.OnStorageListener {
    private final static String LOG_TAG = BaseRecordView.class.getSimpleName();


    //  /*******************************************************************************************************************************/
    //  /* Defines                                                                                                                     */
    //  /*******************************************************************************************************************************/
    public interface OnRecordListener {
        /**
         * handleNextButtonEvent calls this with the record folder plus "/record_000.mp4", whatever
         * number of segments was recorded, and with whether the front camera is in use.
         */
        public void onSaveVideoAtPath(String outputFile, final boolean isFrontCamera);
        /**
         * Returning false hides the camera settings button in the idle layout; with no listener
         * set, the button is shown.
         */
        public boolean canChangeCameraSetting();
    }

    //  /*******************************************************************************************************************************/
    //  /* Member Variables                                                                                                            */
    //  /*******************************************************************************************************************************/
    private ScrollView surfaceContainer;
    /**
     * coverTop and coverBottom get their heights from setSurfaceFixedSize; ltRecord stays hidden
     * during the first seconds of each segment.
     */
    protected ViewGroup coverTop, coverBottom, recordOverlay, ltRecord;
    private SurfaceHolder surfaceHolder;
    private Button btnNext;
    private ImageButton btnRecord;
    private TextView tvRecordingProgress, tvHint, tvCounter;
    protected TextView tvSlidePosition;
    protected ViewGroup ltRecordingProgress;
    protected ViewGroup ltSettings, ltCameraOptions;
    /**
     * Stored by startPreview and reused when the surface changes or the camera is switched.
     */
    private int rotation = 0;
    // Set before the constructors run initializeGui; setRecordInfo replaces it.
    private RecordInfo recordInfo = new RecordInfo();
    /**
     * Created in initializeGui with a path built from the RecordInfo present during construction;
     * startRecording passes a fresh path for each segment.
     */
    private AbstractRecorder mRecorder;
    private OnRecordListener listener = null;
    private ToggleButton tbtnRotate, tbtnFlash;
    private ImageButton btnCameraSettings;
    /**
     * A new task is made for each segment and cancelled on pause or stop; the reference is never
     * cleared.
     */
    private RecordingTimeTask recordingTimeTask = null;
    /**
     * Both become true only when the user chooses to continue in the low-storage dialog, and
     * nothing in this class resets them. After that the pre-record check is skipped and every
     * progress tick checks free space instead.
     */
    private boolean ignoreLimitedStorage = false, checkRemainingStorage = false;
    private DeviceStorageObserver storageObserver = null;
    /**
     * Whole seconds recorded before the current segment. The tick adds them to its own elapsed
     * count: paused at 12 and then 5 s into the next segment gives a duration of 17.
     */
    private int pauseTime = 0;
    /**
     * Created on the first countdown beep and released when the countdown ends.
     */
    private ToneGenerator toneGenerator = null;

    //  /*******************************************************************************************************************************/
    //  /* Constructors, Get/Set Methods and Initialization                                                                            */
    //  /*******************************************************************************************************************************/
    public BaseRecordView(Context context) {
        super(context);

        // initializeGui runs inside every constructor, so the views and the recorder exist before
        // any setter can run.
        initializeGui();
    }

    public BaseRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeGui();
    }

    public BaseRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeGui();
    }


    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    /**
     * Only swaps the object. The recorder keeps the path it got at construction, while
     * startRecording and handleNextButtonEvent read the folder from this object each time.
     */
    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }


    //  /*******************************************************************************************************************************/
    //  /* Public Methods                                                                                                              */
    //  /*******************************************************************************************************************************/
    public void setHintMessage(String msg) {
        tvHint.setText(msg);
    }


    /**
     * The storage observer is removed first so that a low-storage broadcast cannot trigger another
     * pause while shutting down. The timer task is cancelled before the recorder stops; its loop
     * checks isCancelled after each one-second sleep.
     */
    public void stopRecordingAndCloseCamera() {
        unregisterStorageObserver();
        if(recordingTimeTask != null) {
            recordingTimeTask.cancel(false);
        }
        mRecorder.stopRecording();
        mRecorder.closeCamera();
    }


    public void setSurfaceFixedSize(final SHSize sz) {
        //  Fit surface size to record size
        surfaceHolder.setFixedSize(sz.getWidth(), sz.getHeight());

        // Integer division runs before abs. A 720x1280 size gives abs((1280-720)/2) = 280 for each
        // cover, and 1280x720 gives abs(-560/2) = 280 too; an odd difference such as 5 truncates
        // to 2.
        int heightCover = Math.abs((sz.getHeight() - sz.getWidth()) / 2);

        RelativeLayout.LayoutParams params = (LayoutParams) coverTop.getLayoutParams();
        params.height = heightCover;
        coverTop.setLayoutParams(params);

        params = (LayoutParams) coverBottom.getLayoutParams();
        params.height = heightCover;
        coverBottom.setLayoutParams(params);
    }

    /**
     * Restores the idle layout and restarts the preview. The flash toggle is unchecked first; its
     * listener then turns the flash off if the toggle was checked. Afterwards the toggle is
     * enabled only when the recorder reports flash support.
     */
    public void startPreview(int rotation) {
        updateRecordLayout(false);

        this.rotation = rotation;
        mRecorder.startPreview(surfaceHolder, rotation);

        tbtnFlash.setChecked(false);
        tbtnFlash.setEnabled(mRecorder.isFlashEnable());
    }

    public boolean isRecordingVideo() {
        return recordInfo.isRecording();
    }


    /**
     * Used both for the first segment, at the end of the countdown, and when resuming after a
     * pause.
     */
    protected void startRecording() {
        btnNext.setVisibility(VISIBLE);
        // ltRecord stays invisible until the segment has run for
        // Constant.PAUSE_RECORDING_THRESHOLD seconds; onProgressUpdate then shows it again.
        ltRecord.setVisibility(INVISIBLE);

        registerStorageObserver();
        btnRecord.setImageResource(R.drawable.ic_record_paused);
        btnRecord.setEnabled(true);
        tvCounter.setVisibility(GONE);
        ltSettings.setVisibility(GONE);
        tvHint.setVisibility(GONE);
        // Index 0 means no segment has been recorded yet, so the clock starts at 00:00. Otherwise
        // it continues from the stored duration.
        if(recordInfo.getRecordIndex() == 0) {
            tvRecordingProgress.setText("00:00");
        }
        else {
            tvRecordingProgress.setText(recordInfo.getFriendlyDuration());
        }
        ltRecordingProgress.setVisibility(VISIBLE);

        // The index is read before it is increased, so segments go to record_000.mp4,
        // record_001.mp4 and so on, zero-padded to three digits.
        String videoPath = recordInfo.getRecordFolder() + "/record_" + String.format("%03d", recordInfo.getRecordIndex()) + ".mp4";
        recordInfo.increaseRecordIndex();

        mRecorder.startRecording(surfaceHolder, videoPath);

        if(recordInfo.getRecordIndex() == 0) {
            recordInfo.setDuration(0);
        }

        // Each segment's task counts from zero; pauseTime supplies the time recorded before it.
        recordingTimeTask = new RecordingTimeTask();
        recordingTimeTask.execute();

        Log.f(LOG_TAG, "Start recording - front camera\t" + mRecorder.getCameraDevice().isUsingFrontCamera());
        Log.f(LOG_TAG, "Start recording - video path\t" + videoPath);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    protected void initializeGui() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        mInflater.inflate(R.layout.layout_record, this, true);

        coverTop = (ViewGroup)findViewById(R.id.coverTop);
        coverBottom = (ViewGroup)findViewById(R.id.coverBottom);

        mRecorder = CameraFactory.createRecorder(getContext(), recordInfo.getRecordFolder() + "/record_000.mp4");
        surfaceContainer = (ScrollView)findViewById(R.id.surfaceContainer);
        // Consuming every touch keeps the ScrollView from scrolling, so the surface stays fixed
        // behind the covers.
        surfaceContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // surfaceChanged starts the preview, so nothing shows until the surface has been given a
        // size.
        surfaceHolder.addCallback(this);

        recordOverlay = (ViewGroup)findViewById(R.id.recordingOverlay);
        ltRecordingProgress = (ViewGroup) findViewById(R.id.ltRecordingProgress);
        tvHint = (TextView)findViewById(R.id.hint);
        tvHint.setText(R.string.recorder_hint_tap_to_start_recording);
        tvRecordingProgress = (TextView)findViewById(R.id.recordingProgress);
        tvCounter = (TextView)findViewById(R.id.counter);
        ltRecord = (ViewGroup)findViewById(R.id.ltRecord);
        tvSlidePosition = (TextView)findViewById(R.id.tv_slidePos);
        btnRecord = (ImageButton)findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRecordButtonEvent();
            }
        });

        btnNext= (Button)findViewById(R.id.btnNextRecord);
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNextButtonEvent();
            }
        });
        // Hidden until startRecording shows it, so a session cannot be finished before anything is
        // recorded.
        btnNext.setVisibility(INVISIBLE);


        ltCameraOptions = (ViewGroup)findViewById(R.id.ltCameraOptions);

        ltSettings = (ViewGroup)findViewById(R.id.ltSettings);
        tbtnRotate = (ToggleButton)findViewById(R.id.tbtnRotate);
        tbtnFlash = (ToggleButton)findViewById(R.id.tbtnFlash);

        btnCameraSettings = (ImageButton)findViewById(R.id.btnCameraSetting);
        // The settings button and the options panel swap visibility: tapping the button opens the
        // panel, and tapping the panel closes it and brings the button back.
        btnCameraSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ltCameraOptions.setVisibility(VISIBLE);
                btnCameraSettings.setVisibility(GONE);
            }
        });

        ltCameraOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ltCameraOptions.setVisibility(GONE);
                btnCameraSettings.setVisibility(VISIBLE);
            }
        });

        tbtnRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // The checked value is ignored: every change switches the camera and restarts the
                // preview with the stored rotation, which also resets the flash toggle for the new
                // camera.
                mRecorder.changeCameraPosition();
                startPreview(rotation);
            }
        });

        tbtnFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without flash, the toggle is disabled and setFlashMode is skipped.
                if(mRecorder.getCameraDevice().hasFlash() == false) {
                    tbtnFlash.setEnabled(false);
                    return;
                }

                mRecorder.setFlashMode(isChecked);
            }
        });
    }


    /**
     * Runs on a background thread and publishes the whole seconds since it started, beginning with
     * 0 at once and then about once a second. The elapsed milliseconds divided by 1000 are
     * truncated by the cast, so 2999 ms gives 2. When recordInfo reports the segment should stop,
     * handleRecordButtonEvent is posted to the main thread, where it pauses the recording because
     * the recorder is still recording.
     */
    private class RecordingTimeTask extends JavaAsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            double currentTime = System.currentTimeMillis();
            while (!isCancelled()) {
                publishProgress((int) ((System.currentTimeMillis() - currentTime) / 1000));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; the loop then checks for cancellation
                    // as usual.
                    e.printStackTrace();
                }

                if(isCancelled()) {
                    break;
                }

                if(recordInfo.shouldStopRecording()) {
                    AppManager.getInstance().runBlockOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handleRecordButtonEvent();
                        }
                    });
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so it can update views and the shared duration.
            recordInfo.setDuration(pauseTime + values[0]);
            //Once the recording time reaches the threshold, show the record layout again
            if(values[0] >= Constant.PAUSE_RECORDING_THRESHOLD) {
                ltRecord.setVisibility(VISIBLE);
            }

            tvRecordingProgress.setText(recordInfo.getFriendlyDuration());

            //If the storage is limited, then stop recording
            if(checkRemainingStorage == true && FileUtil.getMBAailableMemory(getContext()) <= AppManager.getInstance().getLimitedStorageToContinueRecording()) {
                cancel(true);
                stopRecordingAndShowAlert();
            }
        }
    }


    /**
     * The recorder stops, but the camera and preview stay open so recording can resume. The
     * segment index is kept, so the next press resumes without a countdown.
     */
    private void handlePauseButtonEvent() {
        //Pause recording
        unregisterStorageObserver();
        if(recordingTimeTask != null) {
            recordingTimeTask.cancel(false);
        }
        mRecorder.stopRecording();

        btnRecord.setImageResource(R.drawable.ic_record_start);
        // Takes the duration set by the last progress tick, so the next segment's ticks continue
        // from this whole-second total.
        pauseTime = (int)recordInfo.getDuration();
        tvHint.setText(R.string.recorder_press_record_continue_2lines);
        tvHint.setVisibility(VISIBLE);

        Log.f(LOG_TAG, "Pause recording - duration\t" + pauseTime );
    }



    public void handleNextButtonEvent() {
        // When paused, the recorder has already stopped and the camera is left open.
        if(mRecorder.isRecording()) {
            stopRecordingAndCloseCamera();
        }

        Log.f(LOG_TAG, "Finish recording - duration\t" + recordInfo.getDuration());

        if(listener != null) {
            listener.onSaveVideoAtPath(recordInfo.getRecordFolder() + "/record_000.mp4", mRecorder.getCameraDevice().isUsingFrontCamera());
        }

        updateRecordLayout(false);
    }

    /**
     * Called from the button, from RecordingTimeTask and from stopRecordingAndShowAlert, always on
     * the main thread. If the recorder is recording, it pauses. Otherwise it needs a non-empty
     * folder (TextUtils.isEmpty also treats null as empty) and enough free space. Below the limit,
     * a confirm dialog appears; choosing continue sets both storage flags and calls this method
     * again, which now skips the check.
     */
    private void handleRecordButtonEvent() {
        if(mRecorder.isRecording()) {
            handlePauseButtonEvent();
        }
        else {
            if(TextUtils.isEmpty(recordInfo.getRecordFolder())) {
                Toast.makeText(getContext(), getContext().getString(R.string.missing_video_path), Toast.LENGTH_SHORT).show();
                return;
            }

            if(ignoreLimitedStorage == false && FileUtil.getMBAailableMemory(getContext()) < AppManager.getInstance().getLimitedStorageForRecording()) {
                String missingMsg = String.format(getContext().getResources().getString(R.string.recorder_low_storage_warning_message_format), AppManager.getInstance().getLimitedStorageForRecording());
                String destructiveAction = getContext().getResources().getString(R.string.general_cancel);
                String constructiveAction = getContext().getResources().getString(R.string.general_continue);
                LayoutFactory.showConfirmDialog(getContext(), missingMsg, destructiveAction, constructiveAction, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ignoreLimitedStorage = true;
                        checkRemainingStorage = true;
                        handleRecordButtonEvent();
                    }
                });

                return;
            }

            //Record at the first time
            if(recordInfo.getRecordIndex() == 0) {
                countingAndStartRecording(recordInfo.getCountdown());
            }
            else {
                //Resume the recording
                startRecording();
            }
        }
    }


    /**
     * Marks recordInfo as recording and then ticks once a second after a one-second delay. With
     * seconds = 3, the ticks show 3, 2 and 1 with a beep each, and the fourth tick starts
     * recording. With 0, the first tick starts recording with no beep.
     */
    private void countingAndStartRecording(int seconds) {
        updateRecordLayout(true);

        //it's preparing for recording
        recordInfo.switchToRecording();

        //Count down
        final int[] counting = {seconds};
        final Timer timer = new Timer("count");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(counting[0] == 0) {
                    timer.cancel();
                    timer.purge();

                    AppManager.getInstance().runBlockOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(toneGenerator != null) {
                                toneGenerator.release();
                                toneGenerator = null;
                            }
                            startRecording();
                        }
                    });
                }
                else {
                    // The count is copied because the posted runnable runs later on the main
                    // thread, after counting[0] has already been decreased.
                    final int count = counting[0];
                    AppManager.getInstance().runBlockOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCounter.setText(String.valueOf(count));
                            playBeep();
                        }
                    });
                    counting[0]--;
                }
            }
        }, 1000, 1000);
    }


    private void playBeep() {
        if(toneGenerator == null) {
            // 100 is the top of ToneGenerator's 0 to 100 volume range; one generator is reused for
            // each beep of a countdown.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }


    /**
     * true sets the countdown layout: an empty counter is shown and the record button is disabled
     * so it cannot be pressed mid-countdown. false restores the idle layout with the start icon,
     * hidden progress and a settings button that depends on the listener.
     */
    private void updateRecordLayout(boolean startCountDown) {
        if(startCountDown) {
            tvHint.setVisibility(GONE);
            ltSettings.setVisibility(GONE);
            btnCameraSettings.setVisibility(GONE);
            ltRecord.setVisibility(VISIBLE);
            tvCounter.setText("");
            tvCounter.setVisibility(VISIBLE);
            btnRecord.setEnabled(false);
        }
        else {
            tvCounter.setVisibility(GONE);
            ltSettings.setVisibility(VISIBLE);
            btnRecord.setImageResource(R.drawable.ic_record_start);
            ltRecord.setVisibility(VISIBLE);
            ltRecordingProgress.setVisibility(INVISIBLE);
            btnRecord.setEnabled(true);
            if(listener != null && listener.canChangeCameraSetting() == false) {
                btnCameraSettings.setVisibility(GONE);
            }
            else {
                btnCameraSettings.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Called again on each size or format change, and each call restarts the preview with the
        // stored rotation.
        startPreview(rotation);
    }

    protected void registerStorageObserver() {
        // Removing any existing receiver first keeps at most one registered, so the null check
        // below always passes.
        unregisterStorageObserver();

        if(storageObserver != null) {
            return;
        }

        storageObserver = new DeviceStorageObserver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        // Registered on the application context, the same context unregisterStorageObserver uses
        // to remove it.
        getContext().getApplicationContext().registerReceiver(storageObserver, filter);
    }


    private void unregisterStorageObserver() {
        if(storageObserver != null) {
            getContext().getApplicationContext().unregisterReceiver(storageObserver);
        }

        storageObserver = null;
    }


    @Override
    public void onStorageLow() {
        // The broadcast callback posts to the main thread because stopping the recording updates
        // views.
        AppManager.getInstance().runBlockOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopRecordingAndShowAlert();
            }
        });
    }

    /**
     * Pauses only if a segment is being recorded, but shows the out-of-storage alert in every
     * case.
     */
    private void stopRecordingAndShowAlert() {
        if(mRecorder.isRecording()) {
            handleRecordButtonEvent();
        }

        AppManager.getInstance().showOutOfStorageAlert();
    }
}
