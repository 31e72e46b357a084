/*
 * Holds one user event: an id, four integer parameters, a delay value and an object payload.
 * SetEvent fills every field in one call. Copy takes every field from another event and shares its
 * payload object rather than cloning it.
 */
package com.ellator.game.puzzjc.lib;

public class ClbUserEvent {

    public int   eventId;
    public int   param1;
    public int   param2;
    public int   param3;
    public int   param4;
    public int   delayTime;
    public Object pData;

    public ClbUserEvent( )
    {
    }

    public void SetEvent( int nEventId, int nParam1, int nParam2, int nParam3, int nParam4, int nDelayTime, Object pDataSet )
    {
        eventId   = nEventId;
        param1    = nParam1;
        param2    = nParam2;
        param3    = nParam3;
        param4    = nParam4;
        delayTime = nDelayTime;
        pData     = pDataSet;
    }

    public void Copy(ClbUserEvent pEvent)
    {
        eventId   = pEvent.eventId;
        param1    = pEvent.param1;
        param2    = pEvent.param2;
        param3    = pEvent.param3;
        param4    = pEvent.param4;
        delayTime = pEvent.delayTime;
        pData     = pEvent.pData;
    }

}
