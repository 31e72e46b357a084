/*
 * Plays game audio on eight numbered channels: channels 0–3 play at the effect volume, 4–6 at the
 * voice volume and the last channel at the BGM volume. A clip that already has a SoundPool id
 * plays through the shared SoundPool. Otherwise its asset streams through that channel's own
 * MediaPlayer. Requests can start at once through play or playDirect, or be queued one per channel
 * with SetSound/SetSoundDirect and flushed by SoundControl. Each channel keeps an order number
 * that acts as a priority, so a lower-order request is held off while a higher-order sound plays.
 * init must run, with Applet.context already set, before any other call.
 */
package com.ellator.game.puzzjc.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.ellator.game.puzzjc.Applet;

public class ClbSound {
    /**
     * Number of channels; throughout the class the last index, SOUND_MAX - 1, is the BGM channel.
     */
    private static final int SOUND_MAX    = 8;
    /**
     * Entries per sound list file: a clip index is split into a file number and a line within that
     * file.
     */
    private static final int SOUND_SETMAX = 200;

    private static float volume, voiceVolume, bgmVolume;

    private static int vibration;
    private static AudioManager audioManager;
    private static SoundPool    soundPlayer;
    private static boolean bMute;

    private static int maxVolume;

    /**
     * Per channel: 1 once a sound has been started, 0 after stop.
     */
    private static int[] playState     = new int[SOUND_MAX];
    private static int[] soundPlayTime = new int[SOUND_MAX];
    /**
     * Priority of the sound on each channel, -1 when the channel is idle.
     */
    private static int[] soundOrder    = new int[SOUND_MAX];
    /**
     * SoundPool stream id returned by play, which stop uses to halt that stream.
     */
    private static int[] soundStreamId = new int[SOUND_MAX];

    /**
     * Clip now on each channel, null when idle; read by stop and getCurPlayingIndex.
     */
    private static ClbSoundClip[] soundChannelClip = new ClbSoundClip[SOUND_MAX];

    //순번재생용 설정된 정보 보관
    private static ClbSoundClip[] preserveChannelClip = new ClbSoundClip[SOUND_MAX];
    private static        int[]   preserveOrder       = new int[SOUND_MAX];
    private static        boolean[] preserveLoop    = new boolean[SOUND_MAX];

    //(다이렉트 설정용)
    private static ClbSoundClip[] directLoadSoundClip = new ClbSoundClip[SOUND_MAX];
    /**
     * Per-channel holder for SetSoundDirect; its clip stays -1 as set in init, so play always
     * sends it to playDirect.
     */
    private static ClbSoundClip[] tempSoundClip       = new ClbSoundClip[SOUND_MAX];
    /**
     * Count of consecutive requests dropped by the priority check in play; one counter is shared
     * by all channels.
     */
    private static int skipSndCnt;

    private static Vibrator vib;

    /**
     * Last index requested on each channel; unlike soundChannelClip, stop does not clear it.
     */
    static int[] lastSoundIndex = new int[SOUND_MAX];

    /**
     * Resets all channel bookkeeping, creates one MediaPlayer per channel and gets the audio and
     * vibrator services from Applet.context. The SoundPool allows up to 16 streams at once on the
     * music stream.
     */
    public static void init()
    {
        bMute = false;
        for (int n = 0; n < SOUND_MAX; n++) {
            playState[n]         = 0;
            soundPlayTime[n]     = 0;
            soundOrder[0]        = -1;
            soundChannelClip[n]  = null;
            preserveChannelClip[n] = null;
            preserveOrder[n]       = 0;
            preserveLoop[n]        = false;

            //(다이렉트 설정용)
            directLoadSoundClip[n]        = new ClbSoundClip();
            tempSoundClip[n]              = new ClbSoundClip();
            directLoadSoundClip[n].clip   = -1;
            directLoadSoundClip[n].index  = -1;
            directLoadSoundClip[n].param  = 0;
            directLoadSoundClip[n].bLoad  = -1;
            tempSoundClip[n].clip         = -1;
            tempSoundClip[n].index        = -1;
            tempSoundClip[n].param        = 0;
            tempSoundClip[n].bLoad        = -1;

            //cur-song
            lastSoundIndex[n] = -1;

            mediaPlayer[n] = new MediaPlayer();
        }
        // Each player's completion runs stop on its own channel, so a finished sound clears the
        // channel's state and resets the player for the next setDataSource.
        mediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(0);
            }
        });
        mediaPlayer[1].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(1);
            }
        });
        mediaPlayer[2].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(2);
            }
        });
        mediaPlayer[3].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(3);
            }
        });
        mediaPlayer[4].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(4);
            }
        });
        mediaPlayer[5].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(5);
            }
        });
        mediaPlayer[6].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(6);
            }
        });
        mediaPlayer[7].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ClbSound.stop(7);
            }
        });


        audioManager = (AudioManager) Applet.context.
                getSystemService(Context.AUDIO_SERVICE);

        soundPlayer = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

        //볼륨을 할 수 있는 최대정도
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxVolume = 100; //cur-maxVol test

        vib = (Vibrator)Applet.context.
                getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void delete()
    {
        releaseSoundPlayer();
    }

    /**
     * Stops every channel, then releases all players and the pool; init must run again before any
     * further playback.
     */
    public static boolean releaseSoundPlayer()
    {
        for (int n = 0; n < SOUND_MAX; n++) {
            stop(n);
            mediaPlayer[n].release();
        }
        soundPlayer.release();

        return true;
    }

    public static boolean loadSoundClip(ClbSoundClip pSoundClip, int clipIdx)
    {
        int iSet = clipIdx / SOUND_SETMAX;
        int my_clipIdx = clipIdx % SOUND_SETMAX;

        String strSet = "data/f_soundlist_" + iSet + ".bin";
        String fname = ClbLoader.getFileLineString(strSet, my_clipIdx);

        try {
            AssetFileDescriptor descriptor = Applet.context.getAssets().openFd(fname);

            //(다이렉트 설정용 테스트중)
            pSoundClip.clip  = soundPlayer.load(descriptor, 1);
            pSoundClip.bLoad = 1;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Unloads only clips that have a pool id; bLoad is left as it is.
     */
    public static void releaseSoundClip(ClbSoundClip pSoundClip)
    {
        if (pSoundClip.clip >= 0) {
            soundPlayer.unload(pSoundClip.clip);
            pSoundClip.clip = -1;
            pSoundClip.index = -1;
        }
    }

    /**
     * Halts both the MediaPlayer and any SoundPool stream on the channel, then clears its
     * bookkeeping; the last channel only resets its player. Exceptions from the players are
     * ignored, so the state reset below still runs.
     */
    public static void stop(int nc)
    {
        try {
            if (nc < SOUND_MAX - 1) {
                mediaPlayer[nc].stop();
                // reset puts the player back in its idle state, so LoadClip can give it a new data
                // source.
                mediaPlayer[nc].reset();

                soundPlayer.stop(soundStreamId[nc]);
                if (soundChannelClip[nc].bLoad <= 0 && soundChannelClip[nc] != null) {
                    releaseSoundClip(soundChannelClip[nc]);
                }
            }
            else {
                mediaPlayer[nc].stop();
                mediaPlayer[nc].reset();
            }
        } catch (Exception e) {
        }

        playState[nc]         = 0;
        soundPlayTime[nc]     = 0;
        soundChannelClip[nc]  = null;
        soundStreamId[nc]     = 0;

        soundOrder[nc] = -1;
    }

    public static void setMute(boolean bmute)
    {
        bMute = bmute;
        if (bMute) {
            for (int n = 0; n < SOUND_MAX; n++)
                stop(n);
        }
    }

    /**
     * Maps the setting to MediaPlayer's 0–1 gain by dividing by 5, so 3 gives 0.6. It is applied
     * at once to effect channels 0–3; voice channels get their volume only when a sound starts.
     */
    public static void setVolume(int vol)
    {
        volume = vol;
        volume /= 5.0f;
        for (int n = 0; n < 4; n++)
            mediaPlayer[n].setVolume(volume, volume);
    }

    /**
     * Uses the same scale as setVolume but cut to 70%, so a setting of 5 gives 0.7. It is applied
     * to the BGM channel at once.
     */
    public static void setVolumeBgm(int vol)
    {
        bgmVolume = vol;
        bgmVolume /= 5.0f;
        bgmVolume *= 0.7;
        mediaPlayer[SOUND_MAX - 1].setVolume(bgmVolume, bgmVolume);
    }

    public static void setVolumeVoice(int vol)
    {
        voiceVolume = vol;
        voiceVolume /= 5.0f;
    }

    /**
     * Returns -1 unless the channel is marked playing, has a clip and its MediaPlayer is playing.
     * Sounds started through the SoundPool therefore report -1, because stop has reset that
     * channel's player.
     */
    public static int getCurPlayingIndex(int nc)
    {
        if (playState[nc] == 0)
            return -1;

        if (soundChannelClip[nc] == null)
            return -1;

        if(!mediaPlayer[nc].isPlaying()) return -1;

        return soundChannelClip[nc].index;
    }

    /**
     * Streams the clip by index through the channel's MediaPlayer. The channel is stopped before
     * the mute and volume checks, so a muted or silent request still ends the current sound. Voice
     * channels are checked against the effect volume, and the BGM channel against bgmVolume.
     */
    public static void playDirect(int clipIdx, int order, boolean bLoop, int nc)
    {
        stop(nc);
        if (bMute) return;
        if (nc != SOUND_MAX - 1){
            if (volume == 0)
                return;
        } else {
            if (bgmVolume == 0)
                return;
        }

        //(다이렉트 설정용 테스트중)
        if (!LoadClip(clipIdx, nc)) return;
        mediaPlayer[nc].setLooping(bLoop);
        if (nc != SOUND_MAX - 1) {
            if (nc < 4)
                mediaPlayer[nc].setVolume(volume, volume);
            else
                mediaPlayer[nc].setVolume(voiceVolume, voiceVolume);
        } else
            mediaPlayer[nc].setVolume(bgmVolume, bgmVolume);
       mediaPlayer[nc].start();

        playState[nc]     = 1;
        soundPlayTime[nc] = 0;
        soundOrder[nc]    = order;


        //(다이렉트 설정용)
        soundChannelClip[nc] = directLoadSoundClip[nc];
        soundChannelClip[nc].index = (short)clipIdx;

        //cur-song
        lastSoundIndex[nc] = clipIdx;
    }

    /**
     * Plays a clip that has a pool id through the SoundPool, looping forever when bLoop is set
     * (loop -1). A clip with no pool id falls back to playDirect with the clip's index.
     */
    public static void play(ClbSoundClip pSoundClip, int order, boolean bLoop, int nc)
    {
        if (bMute) return;
        if (nc != SOUND_MAX - 1){
            if (volume == 0)
                return;
        } else {
            if (bgmVolume == 0)
                return;
        }

        // A request with a lower order than the sound already on the channel is dropped, but only
        // three times in a row. With order 5 playing, three order-2 requests are skipped and the
        // fourth plays. Because the counter is shared, a passing request on any channel resets it.
        if (playState[nc] != 0 && soundOrder[nc] > order) {
            if (skipSndCnt < 3){
                skipSndCnt++;
                return;
            }
        }
        skipSndCnt = 0;

        if (pSoundClip.clip >= 0) {
            // Stopping first ends the channel's previous pool stream and MediaPlayer sound before
            // the new one starts.
            stop(nc);

            if (nc != SOUND_MAX - 1) {
                if (nc < 4) {
                    soundStreamId[nc] = soundPlayer.play(pSoundClip.clip, volume, volume,
                            1, (bLoop ? -1 : 0), 1.0f);
                }
                else {
                    soundStreamId[nc] = soundPlayer.play(pSoundClip.clip, voiceVolume, voiceVolume,
                            1, (bLoop ? -1 : 0), 1.0f);
                }
            }
            else {
                soundStreamId[nc] = soundPlayer.play(pSoundClip.clip, bgmVolume, bgmVolume,
                        1, (bLoop ? -1 : 0), 1.0f);
            }
            playState[nc]     = 1;
            soundPlayTime[nc] = 0;
            soundOrder[nc]    = order;

            soundChannelClip[nc] = pSoundClip;
        } else {
            //(다이렉트 설정용 테스트중)
            playDirect(pSoundClip.index, order, bLoop, nc);
        }

        //cur-song
        lastSoundIndex[nc] = pSoundClip.index;
    }

    /**
     * Queues the clip for the channel instead of playing it; SoundControl plays it later. Each
     * channel holds only one request. A queued request with a higher order is kept over a lower
     * one, while an equal order replaces it.
     */
    public static void SetSound(ClbSoundClip pSoundClip, int order, boolean bLoop, int nc)
    {
        if (bMute) return;
        if (nc != SOUND_MAX - 1){
            if (volume == 0)
                return;
        } else {
            if (bgmVolume == 0)
                return;
        }

        if (preserveChannelClip[nc] != null && preserveOrder[nc] > order) {
            return;
        }

        preserveChannelClip[nc] = pSoundClip;

        preserveOrder[nc] = order;
        preserveLoop[nc]  = bLoop;
    }

    /**
     * Works like SetSound but takes a clip index, queued through tempSoundClip so that play routes
     * it to playDirect.
     */
    public static void SetSoundDirect(int clipIdx, int order, boolean bLoop, int nc)
    {
        if (bMute) return;
        if (nc != SOUND_MAX - 1){
            if (volume == 0)
                return;
        } else {
            if (bgmVolume == 0)
                return;
        }

        if (preserveChannelClip[nc] != null && preserveOrder[nc] > order) {
            return;
        }

        //(다이렉트 설정용)
        tempSoundClip[nc].index = (short)clipIdx;
        preserveChannelClip[nc] = tempSoundClip[nc];

        preserveOrder[nc] = order;
        preserveLoop[nc]  = bLoop;
    }

    /**
     * Plays each queued request through play, which applies its own priority check, and clears the
     * queue slot whether or not the sound played.
     */
    public static void SoundControl()  //프레임마다 한번씩 호출
    {
        if (bMute) return;

        for (int n = 0; n < SOUND_MAX; n++) {
            if (preserveChannelClip[n] != null) {
                play(preserveChannelClip[n], preserveOrder[n], preserveLoop[n], n);
                preserveChannelClip[n] = null;
            }
        }
    }

    public static void setVibration(int veb)
    {
        vibration = veb;
    }

    /**
     * Vibrates for tDelay milliseconds when the vibration setting is non-zero.
     */
    public static void VibrationSet(int pattern, int tDelay)
    {
        if (vibration == 0)
            return;

        vib.vibrate(tDelay);
    }

    public static int getVibration()
    {
        return vibration;
    }

    public static float getVolume()
    {
        return volume;
    }
    public static float getVolumeBgm()
    {
        return bgmVolume;
    }
    public static float getVolumeVoice()
    {
        return voiceVolume;
    }

    public static boolean getMute()
    {
        return bMute;
    }

    public static int getPlayState(int nc)
    {
        return playState[nc];
    }

    /**
     * Setting the state to 0 also clears the channel's order, so the next play passes the priority
     * check.
     */
    public static void setPlayState(int nc, int state)
    {
        if (state == 0) soundOrder[nc] = -1;
        playState[nc] = state;
    }


    /**
     * Finds which channel owns a given MediaPlayer, such as the one handed to a completion
     * callback; returns -1 if none matches.
     */
    public static int getChannelIndexByClip(Object clip)
    {
        for(int n = 0;n < SOUND_MAX;n++){
            if(mediaPlayer[n] != null){
                if(mediaPlayer[n].equals(clip)) return n;
            }
        }
        return -1;
    }

    public static int getLastSoundIndex(int nc)
    {
        return lastSoundIndex[nc];
    }

    /**
     * Uses the same list-file lookup as loadSoundClip, then sets the asset as the channel player's
     * data source and prepares it synchronously. The player must be idle, which the stop call in
     * playDirect ensures.
     */
    public static boolean LoadClip(int clipIdx, int nc)
    {
        int  iSet = clipIdx / SOUND_SETMAX;
        int my_clipIdx = clipIdx % SOUND_SETMAX;

        String strSet = "data/f_soundlist_" + iSet + ".bin";
        String fname = ClbLoader.getFileLineString(strSet, my_clipIdx);

        try {
            AssetFileDescriptor descriptor = Applet.context.getAssets().openFd(fname);
            mediaPlayer[nc].setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer[nc].prepare();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Declared last but still initialized when the class loads, before init fills it.
     */
    private static MediaPlayer[] mediaPlayer = new MediaPlayer[SOUND_MAX];
}
