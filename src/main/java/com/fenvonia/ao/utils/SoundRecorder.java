/*
 * Records microphone voice messages in segments that survive restarts: each start and pause pair
 * writes one file, and pauseRecord merges it into a single accumulated file whose path, total
 * duration and start time live in PrefsUtils. The constructor restores duration and start time
 * from those preferences, and reset derives the status from whether an accumulated file exists.
 * startRecording does its setup on a background thread holding the instance lock, and pauseRecord
 * is synchronized on the same lock, so a pause either waits for setup or makes the thread return
 * early. stopRecordingAndUpload and stopRecordingAndGetInfo end a session and clear both fields
 * and preferences.
 */
package com.fenvonia.ao.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.services.AOService;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SoundRecorder {

    /**
     * Chunk size in bytes used by copyStream.
     */
    public static final int FILE_BUFFER_SIZE = 1024;
    public static final String FILENAME_PART = "audio_record_";

    private static final String TAG = SoundRecorder.class.getSimpleName();

    private Context mContext;
    private AudioManager mAudioManager;

    private MediaRecorder mRecorder;
    private Status mStatus;
    /**
     * Path of the segment being recorded; the stop methods briefly reuse it for the final file
     * path.
     */
    private String mOutputFilePath;
    /**
     * Wall-clock milliseconds when the current segment started, used by pauseRecord to add elapsed
     * time.
     */
    private long mResumeTimestamp;
    /**
     * Seconds since the epoch when the session's first segment started.
     */
    private long mStartTimestamp;
    /**
     * Total recorded milliseconds across all segments of the session.
     */
    private long mDuration;

    /**
     * Restoring duration and start time lets a session paused before a restart continue to
     * accumulate.
     */
    public SoundRecorder(Context context) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mStartTimestamp = PrefsUtils.getVoiceRecordStartTimestamp();
        this.mDuration = PrefsUtils.getVoiceRecordDuration();
        reset();
    }

    //region Getters
    public Status getStatus() {
        return this.mStatus;
    }

    public AudioManager getAudioManager() {
        return this.mAudioManager;
    }

    public long getDuration(){
        return this.mDuration;
    }
    //endregion

    //region Actions
    public void startRecording(Activity context, boolean showProgress) {

        // Set before the thread starts so the thread can tell whether a pause already ran in
        // between.
        this.mStatus = Status.RECORDING;

        muteMic(false);

        if (showProgress)
            ProgressManager.show(context);

        // Holding the instance lock keeps pauseRecord from stopping a recorder that is only half
        // set up.
        new Thread(() -> { synchronized (SoundRecorder.this) {

            // A pause that ran before this thread got here leaves nothing to start.
            if (mStatus != Status.RECORDING) {
                context.runOnUiThread(ProgressManager::dismiss);
                return;
            }

            // Each segment gets its own file in the app's private "voice_messages" directory,
            // under a folder named after the user with ':' replaced by '_'.
            mOutputFilePath = getVoiceMessageFilePath(mContext, PrefsUtils.getSystemUserName().replace(":", "_"))
                    + File.separator + getVoiceMessageFileName(System.currentTimeMillis());

            // MediaRecorder requires source, output format, output file and encoder to be set in
            // this order before prepare.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setOutputFile(mOutputFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            try {

                mRecorder.prepare();
                mRecorder.start();

                // A stored duration of 0 marks the first segment of a session, so only that
                // segment records the start second; later segments keep the original.
                if (PrefsUtils.getVoiceRecordDuration() == 0) {
                    mStartTimestamp = System.currentTimeMillis() / 1000;
                    PrefsUtils.setVoiceRecordStartTimestamp(mStartTimestamp);
                }

                mResumeTimestamp = System.currentTimeMillis();

            } catch (IOException e) {
                Log.e(TAG, "startRecording prepare() failed: " + e.toString());
            } catch (Exception e) {
                Log.e(TAG, "startRecording prepare() failed: " + e.toString());
            } finally {
                // Runs on success and on any failure, so the progress indicator started above is
                // always dismissed.
                context.runOnUiThread(ProgressManager::dismiss);
            }

        }}).start();
    }

    /**
     * Stopping finalizes the segment file, then elapsed time is added; a resume at 10,000 ms and
     * pause at 14,500 ms adds 4,500 ms and saves the new total.
     */
    public synchronized void pauseRecord() {

        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                mDuration += System.currentTimeMillis() - mResumeTimestamp;
                PrefsUtils.setVoiceRecordDuration(mDuration);
            } catch (IllegalStateException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            // No recorder was started since the last pause, so there is no new segment to add.
            mStatus = Status.RECORD_PAUSED;
            return;
        }

        // If first voice part set current filename or append
        if (PrefsUtils.getVoiceRecordFileName() == null || mOutputFilePath == null)
            PrefsUtils.setVoiceRecordFileName(mOutputFilePath);
        else
            append(PrefsUtils.getVoiceRecordFileName(), mOutputFilePath);

        mStatus = Status.RECORD_PAUSED;
    }

    /**
     * Finishes the session, copies the accumulated file into the user's Audio folder and hands
     * that copy to AOService with the start second and whole seconds, so 4,500 ms is sent as "4".
     */
    public void stopRecordingAndUpload(Activity activity) {

        // If in recording or paused state, check if we need to stop recorder
        if (mStatus == Status.RECORDING) // Stop recording first
            pauseRecord();

        mStatus = Status.READY_TO_RECORD;

        // Set recorded file path
        mOutputFilePath = getLocalPath(activity,PrefsUtils.getVoiceRecordFileName());
        // A failed copy is only logged; the upload call still receives the target path.
        try {
            copyFile(PrefsUtils.getVoiceRecordFileName(),mOutputFilePath);
        } catch (IOException e) {
            Log.e(TAG, "Enable copy file from system folder to user's files exception " + e.toString() );
        }

        AOService.uploadLocalRecord(activity, PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), PrefsUtils.getPickedRelationshipId(), String.valueOf(mStartTimestamp),
                String.valueOf(mDuration / 1000), mOutputFilePath);

        // Clears in-memory and stored session state so the next startRecording begins a new
        // session.
        mOutputFilePath = null;
        mRecorder = null;
        mStartTimestamp = 0;
        mDuration = 0;

        PrefsUtils.setVoiceRecordFileName(null);
        PrefsUtils.setVoiceRecordDuration(0);
        PrefsUtils.setVoiceRecordStartTimestamp(0);

        ProgressManager.show(activity);
    }

    @NonNull
    private String getLocalPath(Context context, @NonNull String fileName) {
        String currUserPath = IOUtils.prepareUserDir(context, PrefsUtils.getSystemUserName());
        String audioPath = currUserPath + File.separator + "Audio";
        File audioAbstract = new File(audioPath);
        if(!audioAbstract.exists())
            audioAbstract.mkdir();
        String fileName2 = IOUtils.getFileNameFromPath(fileName);
        audioPath += File.separator + fileName2;
        return audioPath;
    }

    /**
     * Same ending as stopRecordingAndUpload but without copy or upload; the returned path points
     * at the accumulated file in private storage.
     */
    public RecordVoiceMessageInfo.RecordMsgItem stopRecordingAndGetInfo(){

        // If in recording or paused state, check if we need to stop recorder
        if (mStatus == Status.RECORDING) // Stop recording first
            pauseRecord();

        mStatus = Status.READY_TO_RECORD;

        // Set recorded file path
        mOutputFilePath = PrefsUtils.getVoiceRecordFileName();

        RecordVoiceMessageInfo.RecordMsgItem infoItem = new RecordVoiceMessageInfo.RecordMsgItem();

        infoItem.startTimeUTC = String.valueOf(mStartTimestamp);
        infoItem.msgDuration =  String.valueOf(mDuration / 1000);
        infoItem.path = mOutputFilePath;

        mOutputFilePath = null;
        mRecorder = null;
        mStartTimestamp = 0;
        mDuration = 0;

        PrefsUtils.setVoiceRecordFileName(null);
        PrefsUtils.setVoiceRecordDuration(0);
        PrefsUtils.setVoiceRecordStartTimestamp(0);

        return infoItem;
    }
    //endregion

    //region Helpers
    public void muteMic(boolean mute) {
        mAudioManager.setMicrophoneMute(mute);
    }

    /**
     * When the target exists and is non-empty, both files are parsed with mp4parser, tracks are
     * paired by index into AppendTrack, and the result is written to firstFile plus ".tmp" and
     * copied back over firstFile. A missing target is created and filled with the segment instead.
     * An existing empty target leaves both files untouched, and a parse or write exception returns
     * early with both files unchanged.
     */
    private void append(String firstFile, String secondFile) {

        File to = new File(firstFile);
        File from = new File(secondFile);

        try {

            if (to.exists() && to.length() > 0) {

                String tempOutPutFile = firstFile + ".tmp";

                try {


                    Movie video1 = MovieCreator.build(firstFile);
                    Movie video2 = MovieCreator.build(secondFile);

                    Movie finalVideo = new Movie();

                    List<Track> videoTracks1 = video1.getTracks();
                    List<Track> videoTracks2 = video2.getTracks();


                    for (int i = 0; i < videoTracks1.size() || i < videoTracks2.size(); i++) {
                        finalVideo.addTrack(new AppendTrack(videoTracks1.get(i), videoTracks2.get(i)));
                    }

                    Container finalContainer = new DefaultMp4Builder().build(finalVideo);

                    FileOutputStream fos = new FileOutputStream(new File(String.format(tempOutPutFile)));
                    finalContainer.writeContainer(Channels.newChannel(fos));
                    fos.close();

                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                    return;
                }

                // Copy temp file
                copyFile(tempOutPutFile, firstFile);
                // The segment and temp file are deleted only after the merged result replaced the
                // target.
                from.delete();

                File temp = new File(tempOutPutFile);
                temp.delete();

            } else if (to.createNewFile()) {

                // Copy first part
                copyFile(secondFile, firstFile);
                from.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "Append two mp4 files exception", e);
        }
    }


    /**
     * The output file is truncated and rewritten from the input.
     */
    private void copyFile(String inputFile, String outputFile) throws IOException{
        FileInputStream inputStream = new FileInputStream(inputFile);
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        copyStream(inputStream, outputStream);
        inputStream.close();
        outputStream.close();
    }

    private void copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] b = new byte[FILE_BUFFER_SIZE];
        int noOfBytes = 0;
        // read returns -1 at end of file, which ends the loop.
        while ((noOfBytes = inputStream.read(b)) > 0) {
            outputStream.write(b, 0, noOfBytes);
        }
    }

    private File getVoiceMessageFilePath(Context context, String folder) {

        // getDir creates the directory when missing and keeps it private to the app.
        File voapAudioDir = context.getDir("voice_messages", Context.MODE_PRIVATE);
        File userDirectory = new File(voapAudioDir, folder);

        if (!userDirectory.exists())
            userDirectory.mkdir();

        return userDirectory;
    }

    private String getVoiceMessageFileName(long timestampt) {
        // Second resolution, so the name depends only on the timestamp down to the second.
        DateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        Date date = new Date(timestampt);
        String strDate = df.format(date);
        return FILENAME_PART + strDate + ".mp3";
    }

    /**
     * A stored accumulated file means an unfinished session, so the recorder starts out paused
     * rather than ready.
     */
    public void reset() {
        if (PrefsUtils.getVoiceRecordFileName() != null) {
            this.mStatus = Status.RECORD_PAUSED;
        } else {
            this.mStatus = Status.READY_TO_RECORD;
        }
    }
    //endregion

    //region SoundRecorder statuses
    public enum Status {
        READY_TO_RECORD,
        RECORDING,
        RECORD_PAUSED
    }
    //endregion
}
