/*
 * Keeps a table of worker threads indexed by slot number and forwards start, stop, pause, resume
 * and call-interval changes to the ClbThread in each slot. init must run first to size the table.
 * Every method ignores a slot number at or above that size, and the control methods also ignore an
 * empty slot. stop blocks until the thread ends, because ClbThread.Stop joins it.
 */
package com.ellator.game.puzzjc.lib;

public class ClbThreadSystem {
    //쓰레드 종류
    public static final int CLBTHREAD_MAIN    = 0;
    public static final int CLBTHREAD_NETWORK = 1;

    public static final int CLBTHREAD_MAXNUM = 2;

    //쓰레드 클래스 포인터
    static  ClbThread[] pClbThread;

    /**
     * Stays -1 until init runs, which makes every non-negative slot number fail the bound checks.
     */
    static int thread_maxNumber = -1;

    public static void init(int maxNum)
    {
        pClbThread = new ClbThread[maxNum];
        thread_maxNumber = maxNum;
    }

    //쓰레드 생성
    public static void  start( int nThreadNo, ClbThread pThread )
    {
        if ( nThreadNo >= thread_maxNumber ) return;

        pClbThread[nThreadNo] = pThread;
        pClbThread[nThreadNo].Play();
    }

    //쓰레드 삭제
    public static void  stop(int nThreadNo)
    {
        if ( nThreadNo >= thread_maxNumber )
            return;

        if ( pClbThread[nThreadNo] == null )
            return;

        pClbThread[nThreadNo].Stop();
    }

    //쓰레드 전체 삭제
    public static void  stopAll( )
    {
        // Stops slots in order from 0 upward, each one waiting for its thread to end before the
        // next.
        for ( int i = 0; i < thread_maxNumber; i++ )
        {
            stop( i );
        }
    }

    //쓰레드 일시정지
    public static void  pause(int nThreadNo)
    {
        if ( nThreadNo >= thread_maxNumber )
            return;

        if ( pClbThread[nThreadNo] == null )
            return;

        pClbThread[nThreadNo].Pause();
    }

    //쓰레드 재가동
    public static void  resume(int nThreadNo)
    {
        if ( nThreadNo >= thread_maxNumber )
            return;

        if ( pClbThread[nThreadNo] == null )
            return;

        pClbThread[nThreadNo].Resume();
    }

    //쓰레드 간격 변경
    public static void  changeCallTime( int nThreadNo, int nCallTime )
    {
        if ( nThreadNo >= thread_maxNumber )
            return;

        if ( pClbThread[nThreadNo] == null )
            return;

        pClbThread[nThreadNo].ChangeCallTime( nCallTime );
    }

}
