/*
 * Plays one media file, named by the fragment arguments, in an ExoPlayer view, and draws a live
 * waveform when the file name resolves to an audio type. A new player is built in every onStart
 * and released in every onPause. Before release, the window index and position are saved in
 * fields, so the next onStart seeks back to them. onActivityCreated and onDestroy clear those
 * fields, so a fresh fragment starts from the beginning and plays at once. On a playback error,
 * the same source is prepared again and played.
 */
package com.fenvonia.ao.ui.fragments;

import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.VisualizerView;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerFragment extends BaseFragment implements ExoPlayer.EventListener {
    public static final String TAG = "PlayerFragment";

    private VisualizerView mVVSoundVisualizer;
    private Visualizer mVisualizer;
    private SimpleExoPlayerView mExoPlayerView;
    private MediaSource videoSource;
    private SimpleExoPlayer mExoPlayer;
    private String mFileUrl;
    private String mFileName;
    /**
     * resumeWindow and resumePosition are unset (C.INDEX_UNSET and C.TIME_UNSET) until onPause
     * saves a position; the unset window index is how initExoPlayer tells a fresh start from a
     * resume.
     */
    private int resumeWindow;
    private long resumePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        mVVSoundVisualizer = view.findViewById(R.id.vv_sound_visualizer);
        mExoPlayerView = view.findViewById(R.id.exoplayer_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        // Both keys are required: initExoPlayer dereferences mFileUrl, and mFileName decides
        // whether a visualizer is attached.
        mFileUrl = args.getString("_uri");
        mFileName = args.getString("ARG_FILE_NAME");

        // Runs before the first onStart, so the first initExoPlayer sees no resume point and plays
        // from the start.
        clearResumePosition();

    }

    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event) {

    }

    @Override
    public void onStart() {
        super.onStart();
        initExoPlayer();
    }

    private void initExoPlayer() {
        // onStart runs on the main thread, so the track selector posts its events there.
        Handler mainHandler = new Handler(Looper.myLooper());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mainHandler, videoTrackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);

        mExoPlayerView.setUseController(true);
        mExoPlayerView.requestFocus();
        mExoPlayerView.setPlayer(mExoPlayer);

        // Measures bandwidth during playback. Can be null if not required.
        DefaultBandwidthMeter mainHandle = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), ApplicationUtils.getApplicationName(getContext())), mainHandle);

        // the Extractor modules are determine by file extension, in order to find an extractor to parse the stream.
        ExtractorsFactory mainFactory = new DefaultExtractorsFactory();

        // Local paths without a scheme are turned into file URIs
        if (!mFileUrl.contains("http") && !mFileUrl.contains("https") && !mFileUrl.contains("file")) {
            mFileUrl = "file://" + mFileUrl;
        }
        // This is the MediaSource representing the media to be played.
        videoSource = new ExtractorMediaSource(Uri.parse(mFileUrl), dataSourceFactory, mainFactory, null, null);

        // For example, after a pause at 42 s in window 0, resumeWindow is 0, so the player seeks
        // to window 0 at 42000 ms before it is prepared.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            mExoPlayer.seekTo(resumeWindow, resumePosition);
        }

        // Prepare the player with the source.
        mExoPlayer.prepare(videoSource, !haveResumePosition, false);
        mExoPlayer.addListener(this);

        // Only audio gets a visualizer; video output needs none.
        if(MimeTypeResolver.isAudio(MimeTypeResolver.getInstance().resolveMimeType(mFileName, "F"))){
            setupVisualizerFxAndUI();
        }

        // A resumed player is a new instance and is not told to play, so it waits at the saved
        // position until the user presses play.
        if (!haveResumePosition) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    private void setupVisualizerFxAndUI() {
        if (mExoPlayer != null) {
            // Create the Visualizer object and attach it to our media player.
            mVisualizer = new Visualizer(mExoPlayer.getAudioSessionId());
            // The second entry of the capture size range is the largest size the device supports.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Captures waveform data but not FFT data, at half the maximum capture rate, so only
            // onWaveFormDataCapture delivers bytes to the view.
            mVisualizer.setDataCaptureListener(
                    new Visualizer.OnDataCaptureListener() {
                        public void onWaveFormDataCapture(Visualizer visualizer,
                                                          byte[] bytes, int samplingRate) {
                            mVVSoundVisualizer.updateVisualizer(bytes);
                        }

                        public void onFftDataCapture(Visualizer visualizer,
                                                     byte[] bytes, int samplingRate) {
                        }
                    }, Visualizer.getMaxCaptureRate() / 2, true, false);

            mVisualizer.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position must be read before release, and nulling the field lets onDestroy skip a
        // second release.
        savePlayerState();
        mExoPlayer.release();
        mExoPlayer = null;

        if(mVisualizer!=null){
            mVisualizer.release();
        }
    }

    private void savePlayerState() {
        resumeWindow = mExoPlayer.getCurrentWindowIndex();
        resumePosition = mExoPlayer.getCurrentPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usually onPause has already released the player, so this only acts if no pause released
        // it first.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
        // Drops the saved point so that a later instance of this fragment does not inherit it.
        clearResumePosition();
    }

    // ExoPlayer.EventListener implementation
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Reloads the same source with prepare's default reset, so playback restarts from the
        // beginning instead of the failed position.
        mExoPlayer.stop();
        mExoPlayer.prepare(videoSource);
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPositionDiscontinuity() {
    }
}
