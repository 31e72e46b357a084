/*
 * Keeps a fixed queue of up to ten user events in reused ClbUserEvent slots. eventCount holds the
 * index of the last used slot, or -1 when the queue is empty.
 */
package com.ellator.game.puzzjc.lib;

public class ClbUserEventSystem {

    static int eventCount;
    static ClbUserEvent[] userEvent;


    public static void init( )
    {
        eventCount = -1;

        userEvent = new ClbUserEvent[10];
        for(int n = 0; n < 10; n++)
            userEvent[n] = new ClbUserEvent();
    }

    public static void  sendUserEvent( int nEventId, int nParam1, int nParam2, int nParam3, int nParam4, int nDelayTime, Object pData )
    {
        // When the queue is full, the new event is dropped.
        if(eventCount + 1 == 10) return;

        eventCount++;
        userEvent[eventCount].SetEvent( nEventId, nParam1, nParam2, nParam3, nParam4, nDelayTime, pData );
    }

    /**
     * Returns the last index, not a count: with three events queued it returns 2.
     */
    public static int  getUserEventCount( )
    {
        return eventCount;
    }

    public static ClbUserEvent getUserEvent( int nIndex)
    {
        if(nIndex > eventCount)   return null;
        return userEvent[nIndex];
    }

    /**
     * Removes a slot by copying each later event one place down, which keeps their order. With
     * events at 0..3, deleting 1 copies 2 to 1 and 3 to 2, leaving eventCount at 2. Indexes past
     * the end are ignored.
     */
    public static void  deleteUserEvent( int nIndex)
    {
        int n;

        if(nIndex == eventCount)
            eventCount--;
        else if(nIndex < eventCount)
        {
            for(
                    n = nIndex;
                    n < eventCount;
                    n++)
            {
                userEvent[n].Copy(userEvent[n + 1]);
            }

            eventCount--;
        }

    }

}
