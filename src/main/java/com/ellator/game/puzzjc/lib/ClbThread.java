package com.ellator.game.puzzjc.lib;

/**
 * Base for worker threads. The flags that other threads change are volatile fields that the
 * subclass's run() is expected to poll.
 */
public abstract class ClbThread extends Thread {
    public boolean bLoop;         // 쓰레드 동작방식 - 1회 실행 또는 루프
    public volatile boolean bExit;        // 종료여부 변수 - Stop함수에서 설정
    public volatile int callTime;       // CallBack 호출간격
    public volatile boolean bPause;       //일시정지 여부
    public Object pUserData;  //(클라스 포인터등)사용자 데이터

    public ClbThread( Object pData, int CallTime, boolean Loop )
    {
        pUserData = pData;
        callTime = CallTime;
        bLoop = Loop;
    }

    //일시정지
    public void Pause()
    {
        bPause = true;
    }

    //일시정지 해제
    public void Resume()
    {
        bPause = false;
    }

    //쓰레드 CallBack간격을 바꾸고 싶을때
    public void ChangeCallTime( int CallTime )
    {
        callTime = CallTime;
    }

    //쓰레드 종료
    public void Stop()
    {
        // Blocks until the thread ends and retries the join if interrupted. Calling it from the
        // thread itself would never return.
        bExit = true;
        while(true)
        {
            try{ join(); break; } catch(Exception e) {}
        }
    }

    //쓰레드 시작
    public void Play()
    {
        // Thread.start() can run only once per object, so a stopped ClbThread cannot be played
        // again.
        bPause = false;
        bExit = false;
        start();
    }
}
