package cn.com.obdenex.android.forpublic.Utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import cn.com.obdenex.android.forpublic.Global.Config;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具：records the chat rooms' voice messages as AMR files under Config.AUDIO. While recording,
 * onUpdate reports the level in dB and the elapsed ms every 100 ms; stopRecord hands the file and
 * its length to onStop, cancelRecord throws the recording away.
 */
public class AudioRecoderUtils {

    private static final int SPACE = 100;// 刷新间隔 ms
    private static final int BASE = 1;

    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    public AudioRecoderUtils() {
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音。A recording still running is thrown away first.
     */
    public void startRecord() {
        if (mMediaRecorder != null) {
            cancelRecord();
        }
        File dir = new File(Config.AUDIO);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = Config.AUDIO + System.currentTimeMillis() + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            // No microphone or no permission: nothing is recorded.
            e.printStackTrace();
            release();
            deleteFile();
        }
    }

    /**
     * 停止录音，录音文件交给 onStop
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        long time = System.currentTimeMillis() - startTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was recorded (stopped right after start).
            release();
            deleteFile();
            return;
        }
        release();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath, time);
        }
    }

    /**
     * 取消录音，删除录音文件
     */
    public void cancelRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        deleteFile();
    }

    private void release() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void deleteFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = null;
        }
    }

    /**
     * 更新麦克状态。The listener may stop the recording from onUpdate, so the next update is
     * scheduled only if it is still running.
     */
    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
        double db = 0;// 分贝
        if (ratio > 1) {
            db = 20 * Math.log10(ratio);
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        if (mMediaRecorder != null) {
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中
         *
         * @param db   当前声音分贝
         * @param time 录音时长 ms
         */
        void onUpdate(double db, long time);

        /**
         * 停止录音
         *
         * @param filePath 保存路径
         * @param time     录音时长 ms
         */
        void onStop(String filePath, long time);
    }
}
