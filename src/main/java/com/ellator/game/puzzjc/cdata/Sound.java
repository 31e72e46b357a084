/*
 * Wraps ClbSound with a clip pool, eight per-channel queues and one delayed sound, all static.
 * init must run first: it builds and loads the pool of preLoadMax clips and empties the queues.
 * Kinds below preLoadMax play from their pooled clip, higher kinds by number. SetEf rotates
 * effects over channels 0 to 3 and voices over 4 to 6, and SetBufEf queues kinds per channel.
 * SoundControl, run each frame, drains the queues of idle channels and fires the delayed sound.
 */
package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.lib.ClbSound;
import com.ellator.game.puzzjc.lib.ClbSoundClip;

public class Sound
{
	private static ClbSoundClip[] soundPool;
	static int preLoadMax;
	
	/**
	 * A positive count means the channel has queued kinds waiting for SoundControl.
	 */
	private static int bufferSndCnt[] =new int[8];
	private static int bufferSndOrder[] = new int[8];
	
	
	private static short _bufferSndArr [][] = new short [8][10];
	
	/**
	 * Single pending delayed sound; a new SetSoundDelay call replaces it.
	 */
	static int delaySnd_kind, delaySnd_order, delaySnd_channel;	//지연재생 버퍼 
	static boolean delaySnd_loop;
	static int delaySnd_time;
	static int sndEffCnt = 0;
	static int sndEffLastIndex = 0;
	static int sndVocCnt = 0;
	static int sndVocLastIndex = 0;

	public static void init(int _preLoadMax)
	{
		preLoadMax = _preLoadMax;

		soundPool = new ClbSoundClip[preLoadMax];

		for (int i = 0; i < preLoadMax; i++)
		{
			soundPool[i] = new ClbSoundClip();
			soundPool[i].index = (short)i;
			soundPool[i].bLoad = 0;
		}
		
		for (int i = 0; i < preLoadMax; i++)
			loadSoundClip(i, i);

		for (int i = 0; i < 8 ; i++)
		{	
			bufferSndCnt[i] = 0;
			bufferSndOrder[i] = 0;
			// Each queue gets 25 slots, replacing the initial 10.
			_bufferSndArr[i] = new short [50/2];
		}
		
		delaySnd_time = 0;
		
		sndEffCnt = 0;
		sndEffLastIndex = 0;
		sndVocCnt = 0;
		sndVocLastIndex = 0;

	}
	public static void delete()
	{
		releaseSoundClipAll();	
		ClbSound.delete();
	}
	
	public static boolean loadSoundClip(int i, int index)
	{
		return ClbSound.loadSoundClip(soundPool[i], index);
	}

	public static void releaseSoundClip(int i)
	{
		// Out-of-range indices are ignored.
		if( i < 0 || i >= preLoadMax )	return;
		ClbSound.releaseSoundClip(soundPool[i]);
	}
	
	public static void releaseSoundClipRange(int startIndex, int endIndex)
	{
		for (int i = startIndex; i <= endIndex; i++)
			releaseSoundClip(i);
	}

	public static void releaseSoundClipAll()
	{
		for (int i = 0; i < preLoadMax; i++)
			releaseSoundClip(i);
	}

	public static void stop(int i)
	{
		ClbSound.stop(i);
	}

	public static void stopAllChannel()
	{
		for( int i=0; i<8; i++)
		{
			ClbSound.stop(i);
		}
	}

	public static void setMute(boolean mu)
	{
		ClbSound.setMute(mu);
	}
	public static void setVolume(int volume)
	{
		ClbSound.setVolume(volume);
	}
	public static void setVolumeBgm(int volume)
	{
		ClbSound.setVolumeBgm(volume);
	}

	
	public static int getCurPlayingIndex(int channel)
	{
		return ClbSound.getCurPlayingIndex(channel);
	}
	
	public static void playDirect(int index, int order, boolean loop, int channel)
	{
		// Muted or zero volume skips playback, which play does not check.
		if ( ClbSound.getMute() ) return; 
		
		//볼륨이 0이면 리턴
		if ( ClbSound.getVolume() <= 0.0f) return;
		
		ClbSound.playDirect(index, order, loop, channel);
	}

	// 바로 재생
	public static void play(int index, int order, boolean loop, int channel)
	{
		//기존 타이머 버퍼 제거
		bufferSndCnt[channel] = 0; 
		if( index < preLoadMax )
			ClbSound.play(soundPool[index], order, loop, channel);
		else
			ClbSound.playDirect(index, order, loop, channel);
	}

	//버퍼링 재생
	public static void SetSound(int kind, int order, boolean loop, int channel)
	{
		// A playing channel with a queue keeps it when the new order is lower than the queue's;
		// otherwise the queue is cleared and the sound is set.
		if( ClbSound.getPlayState(channel) == 1 && bufferSndCnt[channel] > 0 && order < bufferSndOrder[channel])
		{
			return;	//재생중이면서 우선순위가 낮은 사운드는 버퍼링 금지			
		}
		
		bufferSndCnt[channel] = 0;

		if( kind < preLoadMax )
			ClbSound.SetSound(soundPool[kind], order, loop, channel);
		else
			ClbSound.SetSoundDirect(kind, order, loop, channel);
	}
	
	public static void SetSoundDelay(int kind, int order, boolean loop, int channel, int delay)
	{
		//delay > 0이면 delay 틱 후 재생
		delaySnd_kind 	 = kind;
		delaySnd_order   = order;
		delaySnd_loop    = loop;
		delaySnd_channel = channel;
		delaySnd_time    = delay;
	}
	
	public static void SetEf( int kind )
	{
		// The counter wraps at 10,000,000 and picks channels 0 to 3 in turn; a count of 6 becomes
		// 7 and plays on channel 3.
		sndEffCnt = (++sndEffCnt)%10000000;
		sndEffLastIndex = sndEffCnt%4;
		SetSound(kind, 0, false, sndEffLastIndex);
	}
	
	public static void SetEf( int kind, int group )
	{
		// Groups 4 to 6 rotate over voice channels 4 to 6; any group of 7 or more plays nothing.
		if( group < 4 )
		{
			sndEffCnt = (++sndEffCnt)%10000000;
			sndEffLastIndex = sndEffCnt%4;
			SetSound(kind, 0, false, sndEffLastIndex);
		}
		else if( group < 7 )
		{
			sndVocCnt = (++sndVocCnt)%10000000;
			sndVocLastIndex = (sndVocCnt%3) + 4;
			SetSound(kind, 0, false, sndVocLastIndex);
		}
	}
	
	// 버퍼링 재생
	public static void SetBufVoice(int kind, int order, int channel )
	{
		
	}
	
	public static void SetBufVoice_array( int[] arr, int cnt, int channel )
	{
		
	}
	
	// 버퍼링 효과음 셋팅
	public static void SetBufEf( int kind, int order )
	{
		try
		{
			// A queue longer than 5 is emptied first, so the write index is at most 5; exceptions,
			// such as an order outside 0 to 7, are swallowed.
			if( bufferSndCnt[order] > 5 )	bufferSndCnt[order]=0;			
			
			//현재 작업중인것의 맨 뒤에 추가
			_bufferSndArr[order][bufferSndCnt[order]] = (short)kind;			

			bufferSndCnt[order]++;
			bufferSndOrder[order] = 0;
		}
		catch(Exception e)
		{
		}
	}	

	// 버퍼링 효과음 셋팅 ( arr용 )
	public static void SetBufEf_array( int[] arr, int arr_cnt, int order )
	{
		try
		{
			// After the same reset, arr_cnt kinds are appended; a write past slot 24 throws and
			// the count is left as it was.
			if( bufferSndCnt[order] > 5 )	bufferSndCnt[order]=0;			
			
			//현재 작업중인것의 맨 뒤에 추가
			for(int i=0; i<arr_cnt; i++ )
				_bufferSndArr[order][bufferSndCnt[order]+i] = (short)arr[i];			
			
			bufferSndCnt[order] += arr_cnt;
			bufferSndOrder[order] = 0;

		}
		catch(Exception e)
		{
		}
	}

	// 버퍼링 재생
	public static void bufferSndplay( int order , int i)
	{
		//세팅하기 안된경우.
		if( bufferSndCnt[order] <= 0 )	return;

		// A pooled head kind goes through SetEf with the queue's order as group, so with order 0
		// it takes the next effect channel, not channel i; other kinds play directly on channel i.
		if( _bufferSndArr[order][0] < preLoadMax )
		{
			SetEf(_bufferSndArr[order][0],bufferSndOrder[order]);
		}
		else
			ClbSound.playDirect(_bufferSndArr[order][0],bufferSndOrder[order], false, i);
		
		//세팅 작업개수 줄이기.
		bufferSndCnt[order]--;
		
		//남아있는거 있다면 한방향으로 당김.
		if(bufferSndCnt[order] > 0)
		{
			// Remaining entries shift down one; queue 7,9,3 plays 7 and becomes 9,3.
			System.arraycopy(_bufferSndArr[order], 1, _bufferSndArr[order], 0, bufferSndCnt[order]);
		}						
	}
	
	/**
	 * Run once per frame: the queues are drained one kind per idle channel, and the delay counts
	 * down one tick.
	 */
	public static void SoundControl()
	{
		ClbSound.SoundControl();

		for (int i = 0; i < 8 ; i++)
		{					
			//버퍼링 재생 시작시 무조건 0번부터			
			if( bufferSndCnt[i] > 0 ) // 버퍼링 재생
			{
				// 보이스만..
				if( i == 4 )
				{					
					// Queue 4 falls back to channel 5 when channel 4 is busy.
					if( ClbSound.getPlayState(4) == 0 )
						bufferSndplay( i, 4 );
					else if( ClbSound.getPlayState(5) == 0 )
						bufferSndplay( i, 5 );
				}
				else
				{
					if( ClbSound.getPlayState(i) == 0)
						bufferSndplay( i, i );
				}
			}
		}
		
		// A delay of 0 never fires. At zero, channels below 7 use SetEf's rotation, dropping
		// order, loop and channel, and others use SetSound with the stored values.
		if ( delaySnd_time > 0 )
		{
			delaySnd_time--;
			if( delaySnd_time == 0)
			{
				if( delaySnd_channel < 7 )	SetEf(delaySnd_kind);
				else						
				{
					SetSound(delaySnd_kind, delaySnd_order, delaySnd_loop, delaySnd_channel);
				}
			}
		}		
		
	}

	public static int getSndMaxCnt_Clip()
	{
		return 72;
	}
	
	public static int getSndMaxCnt_Index()
	{
		return preLoadMax;
	}
	
	public static int getBufferSndCount(int i)
	{
		return bufferSndCnt[i]; 
	}
	
	public static void setVibration(int _enable)
	{
		ClbSound.setVibration(_enable);
	}
	
	public static void VibrationSet(int sleepG, int playeTime)
	{
		ClbSound.VibrationSet(sleepG, playeTime);
	}
	
	public static int getVibration()
	{
		return ClbSound.getVibration();
	}
	
	public static float getVolume()
	{
		return ClbSound.getVolume(); 
	}
	
	public static float getVolumeBgm()
	{
		return ClbSound.getVolumeBgm(); 
	}
	
};
