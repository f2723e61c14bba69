/*
 * A lazily created singleton that owns one SoundPool, which it builds on first use. The first call
 * to palyCoinVoice creates the pool and starts loading the coin sample. That sample then plays
 * from the load-complete listener. Later calls play the sample only after it has loaded
 * successfully.
 */
package com.lz.loadlocalgame.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.lz.loadlocalgame.R;

/**
 * 小游戏音效：金币音
 */
public class SoundPoolUtil {
    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;
    private int mIntCoinSoundId;
    private boolean mBooleanCoinLoaded;

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    /**
     * 播放金币音效：第一次调用时加载，加载完成后播放；之后直接播放
     */
    public void palyCoinVoice(Context context) {
        // The first call returns right after starting the load, and its sound comes from the
        // listener below.
        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A status of 0 means the load succeeded. On failure the flag stays false, so
                    // every later call stays silent.
                    if (status == 0) {
                        mBooleanCoinLoaded = true;
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
            // The load receives the application context, not the context the caller passed in.
            mIntCoinSoundId = mSoundPool.load(context.getApplicationContext(), R.raw.coin, 1);
            return;
        }
        // Calls made while the sample is still loading play nothing.
        if (mBooleanCoinLoaded) {
            mSoundPool.play(mIntCoinSoundId, 1, 1, 1, 0, 1);
        }
    }
}
