/*
 * Shows a video cover in a 16:9 box. A tap on the centre sends a click report and a local
 * broadcast, signs a play-API query with the current time and a salt, and fetches the stream URL
 * to play in a VideoView. Playback state is shared between the playing, seeking, hasError and
 * replayed flags. A Handler ticks the time texts and bars once a second, and a control bar slides
 * in and out through property animations whose end is handled here. A completion shows a replay
 * screen, loads an ad and reports the finish. An error shows a retry view that prepares the same
 * URL again from the saved position. bindVideo or setData must come before any prepare, since
 * onPrepared reads the bound video, and reset or clear return the view to its cover state.
 */
package com.quamevo.movie;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quamevo.api.APIError;
import com.quamevo.api.ApiClient;
import com.quamevo.api.ResponseCallback;
import com.quamevo.api.common.ADData;
import com.quamevo.api.moives.MVITVideo;
import com.quamevo.brazen.Brazen;
import com.vendor.common.crypto.HashUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class MovieVideoView extends RelativeLayout implements Animator.AnimatorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Only STATE_HIDING triggers work in onAnimationEnd; the other two values just mark the state
     * until the animation ends.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWING = 1;   // 控制栏显示
    private static final int STATE_HIDING = 2;    // 控制栏隐藏

    /**
     * Times wrap after 59:59 because only minutes and seconds are formatted; durations are read in
     * UTC, so no time zone offset reaches the minutes.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Uses the Looper of the thread that builds the view. Progress ticks, the 500 ms fetch, retry
     * and replay delays all go through it, so reset can drop every one of them with a single call.
     */
    private final Handler handler = new Handler();

    /**
     * Both intents are reused for every broadcast; the started intent gets its HASH extra
     * overwritten on each centre tap.
     */
    private final Intent advertFlowIntent = new Intent("com.quamevo.movie.action.ACTION_ADVERT_FLOW");
    private final Intent videoStartedIntent = new Intent("com.quamevo.movie.action.ACTION_VIDEO_STARTED");

    /**
     * Transparent placeholders keep the black background showing while the cover loads or when no
     * URI is given; RGB_565 stores no alpha and uses two bytes per pixel.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(android.R.color.transparent)
            .showImageOnLoading(android.R.color.transparent)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Fired from onPrepared after both bars get their maximum, before playback starts and before
     * any seek to a saved position.
     */
    interface OnStateChangeListener {

        /*
         * dispatch custom listener when onPrepared
         */
        void onStateChanged();
    }

    /**
     * Fired only by the full-screen button, which is wired when a tap first shows the control bar;
     * the position is in milliseconds.
     */
    interface OnFullScreenListener {

        /*
         * dispatch custom listener when full screen click
         */
        void onFullScreenClick(MVITVideo video, String videoUrl, int seekPosition);
    }

    /**
     * The URL passed here comes from a fresh signed fetch on each cover tap, not from the videoUrl
     * field.
     */
    interface OnDetailClickListener {

        /*
         * dispatch custom listener when video cover click
         */
        void onDetailClick(MVITVideo video, String videoUrl, int seekPosition);

    }

    /**
     * Fired at the end of onCompletion, and only when no error has been seen since the last
     * prepare.
     */
    interface OnPlayCompleteListener {

        /*
         * dispatch custom listener when complete playing
         */
        void onPlayComplete();

    }

    private final VideoView videoView;
    private final FrameLayout videoWrapper;
    private final ImageView cover;
    private final View mask;
    private final View center;
    private final ImageView playButton;
    private final View replay;
    private final ProgressBar loading;
    private final View errorView;
    private final View controlBar;
    private final CheckBox playPauseCheckBox;
    private final TextView currentTimeText;
    private final SeekBar seekBar;
    private final TextView totalTimeText;
    private final View fullScreenButton;
    private final ProgressBar progressBar;
    private final Brazen adView;

    private MVITVideo video;
    private OnStateChangeListener stateChangeListener;
    private OnFullScreenListener fullScreenListener;
    private OnDetailClickListener detailClickListener;
    private OnPlayCompleteListener playCompleteListener;

    /**
     * Stream address given to the VideoView; it is set by setUrl or by a successful fetch, and the
     * error retry prepares it unchanged.
     */
    private String videoUrl;
    /**
     * Millisecond offset to seek to after the next prepare. Zero means start from the beginning
     * and send the play report; onPrepared sets it back to zero after using it.
     */
    private int seekPosition;
    /**
     * Written by pause and read by resume; no other path changes it.
     */
    private int pausedPosition;

    private boolean fullScreen;
    /**
     * Set by onError and cleared by onPrepared; while set, completion callbacks are ignored.
     */
    private boolean hasError;
    private boolean playing;
    private boolean seeking;
    /**
     * True from a completion until the replay tap or reset, so the ad is loaded once per finished
     * play.
     */
    private boolean replayed;

    /** 动画状态标记 */
    private int animState = STATE_IDLE;


    final void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    final void setOnFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    final void setOnDetailClickListener(OnDetailClickListener listener) {
        detailClickListener = listener;
    }

    final void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        playCompleteListener = listener;
    }

    /**
     * A nonzero value makes the next onPrepared seek there and skip the play report.
     */
    final void setPosition(int position) {
        seekPosition = position;
    }

    @SuppressLint("WrongViewCast")
    public MovieVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);

        // Inflates into this view, so each findViewById below searches the inflated children; a
        // view of the wrong class for its cast fails the constructor.
        LayoutInflater.from(context).inflate(R.layout.movie_video_view, this);

        videoView = (VideoView) findViewById(R.id.movie_video);
        videoWrapper = (FrameLayout) findViewById(R.id.movie_video_wrapper);
        cover = (ImageView) findViewById(R.id.movie_cover);
        mask = findViewById(R.id.movie_mask);
        center = findViewById(R.id.movie_center);
        playButton = (ImageView) findViewById(R.id.movie_button);
        replay = findViewById(R.id.movie_replay);
        loading = (ProgressBar) findViewById(R.id.movie_circle);
        errorView = findViewById(R.id.movie_error);
        controlBar = findViewById(R.id.movie_control);
        playPauseCheckBox = (CheckBox) findViewById(R.id.movie_play_pause);
        currentTimeText = (TextView) findViewById(R.id.movie_time_current);
        seekBar = (SeekBar) findViewById(R.id.movie_seek_bar);
        totalTimeText = (TextView) findViewById(R.id.movie_time_total);
        fullScreenButton = findViewById(R.id.movie_full_screen);
        progressBar = (ProgressBar) findViewById(R.id.movie_progress);
        adView = (Brazen) findViewById(R.id.movie_brazen);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Outside full screen the height is forced to width times 0.5625, a 16:9 box: a width of
        // 1080 gives 607.5, which rounds to 608 exactly. In full screen the parent's height spec
        // passes through.
        super.onMeasure(widthMeasureSpec, (!fullScreen) ?
                MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) * 0.5625f), MeasureSpec.EXACTLY) :
                heightMeasureSpec);
    }

    final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // requestLayout makes onMeasure run again with the new flag.
        requestLayout();
        invalidate();
    }

    final void bindVideo(MVITVideo video) {
        this.video = video;
        // With no cover URL the image stays as it was; clear is what blanks it.
        if (this.video.coverUrl != null) {
            ImageLoader.getInstance().displayImage(this.video.coverUrl, cover, imageOptions);
        }

        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailClickListener != null) {
                    // Signing: the time placeholder in the template is replaced by the current
                    // epoch seconds, the result plus the salt is hashed, and the hash is appended
                    // as auth_code after the API URL and query. The centre tap and the fetch retry
                    // build the URL the same way, so each request carries its own time.
                    String orignalUrl = MovieVideoView.this.video.queryTemplate.replace("SZST__TIME__SECOND", (System.currentTimeMillis() / 1000) + "");
                    String authcode = HashUtils.digest(orignalUrl + MovieVideoView.this.video.authSalt, false, false);
                    String url = MovieVideoView.this.video.playApiUrl + "?" + orignalUrl + "&auth_code=" + authcode;
                    ApiClient
                            .movies(mContext)
                            .fetch(url, new ResponseCallback<String>() {
                                @Override
                                public void onResult(boolean success, String result, APIError error, Object targetObj) {
                                    if (!success) {
                                        if (LogConfig.DEBUG) {
                                            Log.e("DB_SANT_MOVIE", "获取视频播放地址失败");
                                        }
                                    } else {
                                        if (LogConfig.DEBUG) {
                                            Log.i("DB_SANT_MOVIE", "获取到视频播放地址：" + result);
                                        }
                                        // Hands over the fetched stream URL with the current
                                        // playback position in milliseconds; a failed fetch only
                                        // logs.
                                        detailClickListener.onDetailClick(MovieVideoView.this.video, result, videoView.getCurrentPosition());
                                    }
                                }
                            });

                }
            }
        });

        // Duration is in seconds: 125 becomes 125000 ms, which formats as 02:05.
        totalTimeText.setText(TIME_FORMAT.format(new Date(video.duration * 1000L)));

        // onCompletion later replaces this listener with the replay action, and reset keeps
        // whichever is set, so the start action returns only through another bindVideo.
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LogConfig.DEBUG) {
                    Log.d("DB_SANT_MOVIE", "点击中心播放按钮准备获取视频播放地址");
                }

                //上报视频点击
                ApiClient.common(mContext)
                        .report(MovieVideoView.this.video.clickReport, null, null);
                if (LogConfig.DEBUG) {
                    Log.d("DB_SANT_MOVIE", "上报视频点击");
                }

                // The broadcast carries this view's hashCode under HASH, which tells receivers
                // which instance started.
                videoStartedIntent.putExtra("HASH", MovieVideoView.this.hashCode());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(videoStartedIntent);

                center.setVisibility(GONE);
                //播放视频
                String orignalUrl = MovieVideoView.this.video.queryTemplate.replace("SZST__TIME__SECOND", (System.currentTimeMillis() / 1000) + "");
                String authcode = HashUtils.digest(orignalUrl + MovieVideoView.this.video.authSalt, false, false);
                String url = MovieVideoView.this.video.playApiUrl + "?" + orignalUrl + "&auth_code=" + authcode;
                if (LogConfig.DEBUG) {
                    Log.i("DB_SANT_MOVIE", "编码后的视频地址：" + url);
                }
                fetchPlayUrl(url);
            }
        });
    }

    /**
     * Skips the signed fetch and prepares at once. The video must already be bound, because
     * onPrepared reads its duration and play report.
     */
    final void setUrl(String url) {
        videoUrl = url;
        center.setVisibility(GONE);
        fullScreenButton.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        prepareVideo();
    }

    /**
     * Only swaps the bound video; the cover, total time and click listeners from bindVideo stay as
     * they were.
     */
    final void setData(MVITVideo video) {
        this.video = video;
    }

    /**
     * Seeks back to the spot saved by pause, restarts the once-a-second tick and schedules the
     * control bar to hide 3 s later.
     */
    final void resume() {
        playPauseCheckBox.setChecked(false);
        controlBar.postDelayed(hideControlsRunnable, 3000);
        videoView.seekTo(pausedPosition);
        videoView.start();
        playing = true;
        handler.post(progressRunnable);
    }

    final void pause() {
        pausedPosition = videoView.getCurrentPosition();
        // A checked box means paused, so a second pause only refreshes pausedPosition. Checking
        // the box also runs playPauseListener when a control-bar tap has attached it.
        if (!playPauseCheckBox.isChecked()) {
            playPauseCheckBox.setChecked(true);
            videoView.pause();
            playing = false;
            handler.removeCallbacks(progressRunnable);
            // Slides the bar in so the paused state is visible; resume schedules the matching
            // hide.
            controlBar.post(showControlsRunnable);
        }
    }


    /**
     * The fetch runs after a 500 ms delay; a failure shows the error view, whose click starts the
     * fetch again with a URL signed afresh, since the signature carries the time.
     */
    private void fetchPlayUrl(final String url) {

        loading.setVisibility(VISIBLE);

        // Posting through the handler lets reset cancel a fetch that has not started yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.movies(mContext)
                        .fetch(url, new ResponseCallback<String>() {
                            @Override
                            public void onResult(boolean success, String result, APIError error, Object targetObj) {
                                if (!success) {

                                    if (LogConfig.DEBUG) {
                                        Log.e("DB_SANT_MOVIE", "获取视频播放地址失败");
                                    }

                                    loading.setVisibility(GONE);
                                    errorView.setVisibility(VISIBLE);
                                    // Each failure sets a new retry listener, and reset clears it.
                                    errorView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (LogConfig.DEBUG) {
                                                Log.d("DB_SANT_MOVIE", "点击重试重新获取视频播放地址");
                                            }
                                            errorView.setVisibility(GONE);
                                            String orignalUrl = MovieVideoView.this.video.queryTemplate.replace("SZST__TIME__SECOND", (System.currentTimeMillis() / 1000) + "");
                                            String authcode = HashUtils.digest(orignalUrl + MovieVideoView.this.video.authSalt, false, false);
                                            fetchPlayUrl(MovieVideoView.this.video.playApiUrl + "?" + orignalUrl + "&auth_code=" + authcode);
                                        }
                                    });
                                } else {

                                    if (LogConfig.DEBUG) {
                                        Log.i("DB_SANT_MOVIE", "获取到视频播放地址：" + result);
                                    }

                                    // A successful fetch is the only place this method sets
                                    // videoUrl before preparing.
                                    videoUrl = result;
                                    prepareVideo();
                                }
                            }
                        });
            }
        }, 500);
    }

    private void prepareVideo() {
        videoWrapper.setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);
        // Listeners are set before setVideoPath so preparation and its errors reach this view; the
        // completion listener waits until onPrepared.
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoPath(videoUrl);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (LogConfig.DEBUG) {
            Log.d("DB_SANT_MOVIE", "视频准备完毕");
        }

        // A prepare that finishes, after an error retry too, plays cleanly again.
        hasError = false;
        loading.setVisibility(GONE);
        cover.setVisibility(GONE);
        mask.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        // Both bars count in seconds, matching the tick: a duration of 300 s lets the seek bar run
        // from 0 to 300.
        progressBar.setMax((int) video.duration);
        seekBar.setMax((int) video.duration);
        seekBar.setOnSeekBarChangeListener(this);

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged();
        }

        videoView.setOnCompletionListener(this);
        startPlayback();
        // A nonzero seekPosition comes from setPosition or from onError. The seek follows the
        // start, and zeroing the field makes a later prepare start from the beginning, where the
        // play report is sent.
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
            seekPosition = 0;
        } else {

            // 上报视频播放
            ApiClient.common(mContext)
                    .report(video.playReport, null, null);
            if (LogConfig.DEBUG) {
                Log.d("DB_SANT_MOVIE", "上报视频播放");
            }
        }
    }

    private void startPlayback() {
        videoView.start();
        playing = true;
        handler.post(progressRunnable);
        // From now on a tap on the video shows the control bar.
        videoWrapper.setOnClickListener(showControlsClickListener);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After an error, until a retry has prepared again, the completion callback is ignored, so
        // no finish report or replay screen appears.
        if (!hasError) {

            // A second completion callback before the replay tap or reset neither prepares the ad
            // view again nor loads another ad.
            if (!replayed) {
                replayed = true;
                adView.prepare();

                ApiClient.common(mContext)
                        .loadAd("yj_vfinish", null, null, new ResponseCallback<ADData>() {
                            @Override
                            public void onResult(boolean success, ADData result, APIError error, Object targetObj) {
                                // A failed ad load leaves the ad view prepared but not shown.
                                if (success) {
                                    adView.show(result);
                                }
                            }
                        });
            }


            if (LogConfig.DEBUG) {
                Log.d("DB_SANT_MOVIE", "视频播放完成");
            }
            // The finish report is sent on every completion, replays included.
            ApiClient.common(mContext)
                    .report(video.finishReport, null, null);
            if (LogConfig.DEBUG) {
                Log.d("DB_SANT_MOVIE", "上报播放完毕");
            }
            progressBar.setVisibility(GONE);
            center.setVisibility(VISIBLE);
            videoWrapper.setOnClickListener(null);
            // Replay does not prepare again: after a 500 ms spinner it restarts the prepared
            // video, so no play report is sent.
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LogConfig.DEBUG) {
                        Log.d("DB_SANT_MOVIE", "点击重新播放视频");
                    }

                    replayed = false;
                    center.setVisibility(GONE);
                    loading.setVisibility(VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisibility(GONE);
                            mask.setVisibility(GONE);
                            startPlayback();
                        }
                    }, 500);
                }
            });
            // reset puts back the normal play icon and hides the replay view.
            playButton.setImageResource(R.drawable.movie_replay_center);
            replay.setVisibility(VISIBLE);
            mask.setVisibility(VISIBLE);
            playing = false;
            handler.removeCallbacks(progressRunnable);
            if (playCompleteListener != null) {
                playCompleteListener.onPlayComplete();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (LogConfig.DEBUG) {
            Log.e("DB_SANT_MOVIE", "播放视频出现错误：" + what + ":" + extra);
        }

        hasError = true;
        // The retry's prepare reaches onPrepared with this nonzero position, so playback resumes
        // here and the play report is skipped.
        seekPosition = mediaPlayer.getCurrentPosition();
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        videoWrapper.setOnClickListener(null);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LogConfig.DEBUG) {
                    Log.d("DB_SANT_MOVIE", "播放出错重试");
                }
                // The retry stops the player and, after 500 ms, prepares the same videoUrl; it
                // does not fetch a new address.
                videoView.stopPlayback();
                errorView.setVisibility(GONE);
                loading.setVisibility(VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareVideo();
                    }
                }, 500);
            }
        });
        playing = false;
        handler.removeCallbacks(progressRunnable);
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After a hide, the thin progress bar returns and a tap on the video can show the controls
        // again; after a show, only the state is cleared.
        switch (animState) {
            case STATE_HIDING:
                progressBar.setVisibility(VISIBLE);
                videoWrapper.setOnClickListener(showControlsClickListener);
                break;
        }
        animState = STATE_IDLE;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seeking) {
            // Progress is in seconds, so 90 seeks to 90000 ms and shows 01:30; changes outside a
            // drag only move the bar.
            final int position = progress * 1000;
            videoView.seekTo(position);
            currentTimeText.setText(TIME_FORMAT.format(new Date(position)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        // The pending hide is cancelled so the bar stays up during the drag.
        controlBar.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // Ends a drag by playing and unchecking the box, which also runs playPauseListener when
        // attached, then schedules the hide 3 s later.
        videoView.start();
        playPauseCheckBox.setChecked(false);
        controlBar.postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * Returns the view to its cover state and detaches its listeners. Bound video, seekPosition
     * and hasError are kept.
     */
    final void reset() {
        replayed = false;
        videoWrapper.setOnClickListener(null);
        // Drops every pending handler post: ticks, delayed fetch, retry and replay.
        handler.removeCallbacksAndMessages(null);
        playing = false;
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        videoWrapper.setVisibility(GONE);
        cover.setVisibility(VISIBLE);
        mask.setVisibility(GONE);
        center.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.movie_play_center);
        replay.setVisibility(GONE);
        loading.setVisibility(GONE);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(null);
        playPauseCheckBox.setChecked(false);
        playPauseCheckBox.setOnCheckedChangeListener(null);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(null);
        controlBar.setVisibility(GONE);
        // Control-bar runnables are posted on the bar's own queue, so the handler call above does
        // not reach them.
        controlBar.removeCallbacks(hideControlsRunnable);
        controlBar.removeCallbacks(showControlsRunnable);
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
        fullScreenButton.setOnClickListener(null);
    }

    @SuppressLint("SetTextI18n")
    final void clear() {
        // Besides reset, blanks the cover and shows placeholder times until the next bindVideo.
        reset();
        cover.setImageBitmap(null);
        currentTimeText.setText("00:00");
        totalTimeText.setText("60:00");
    }

    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlBar != null) {
                animState = STATE_HIDING;
                controlBar.clearAnimation();
                // Moves are relative, so the bar returns to its place only when each slide down is
                // matched by one slide up; the listener makes onAnimationEnd run at the end.
                controlBar.animate()
                        .translationYBy(controlBar.getHeight())
                        .setDuration(500)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(MovieVideoView.this);
            }
        }
    };

    private final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlBar != null) {
                animState = STATE_SHOWING;
                controlBar.clearAnimation();
                // Slides up from the offset that showControlsClickListener set, over 300 ms.
                controlBar.animate()
                        .translationYBy(-controlBar.getHeight())
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(MovieVideoView.this);
            }
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself each second while playing; once playing is false it stops without
            // posting again.
            if (playing && videoView != null) {
                // A position of 65432 ms gives 65 for both bars and 01:05 for the text.
                int seconds = videoView.getCurrentPosition() / 1000;
                String time = TIME_FORMAT.format(new Date(videoView.getCurrentPosition()));
                progressBar.setProgress(seconds);
                seekBar.setProgress(seconds);
                currentTimeText.setText(time);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener playPauseListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checked means paused: the hide is cancelled, the ad-flow intent is sent and the tick
            // stops. Unchecking plays, restarts the tick and schedules the hide.
            if (checked) {
                controlBar.removeCallbacks(hideControlsRunnable);
                videoView.pause();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(advertFlowIntent);
                playing = false;
                handler.removeCallbacks(progressRunnable);
            } else {
                controlBar.postDelayed(hideControlsRunnable, 3000);
                videoView.start();
                playing = true;
                handler.post(progressRunnable);
            }
        }
    };

    private final View.OnClickListener showControlsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // INVISIBLE still lays the bar out, so its height is known when the next post moves it
            // down by that height and shows it.
            controlBar.setVisibility(INVISIBLE);
            controlBar.post(new Runnable() {
                @Override
                public void run() {
                    controlBar.setTranslationY(controlBar.getHeight());
                    controlBar.setVisibility(VISIBLE);
                }
            });
            // Posts run in order on the bar's queue: place it below, slide it up, then after 3 s
            // slide it back down.
            controlBar.post(showControlsRunnable);
            controlBar.postDelayed(hideControlsRunnable, 3000);
            playPauseCheckBox.setOnCheckedChangeListener(playPauseListener);
            fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenClick(video, videoUrl, videoView.getCurrentPosition());
                    }
                }
            });
            // Taps on the video are ignored until the hide animation ends and onAnimationEnd sets
            // this listener again.
            videoWrapper.setOnClickListener(null);
        }
    };
}
