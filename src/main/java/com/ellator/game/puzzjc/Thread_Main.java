/*
 * Repeatedly calls Applet.RefreshCB unless bPause is set, then sleeps for Applet.refreshTime minus
 * that pass's elapsed milliseconds, at least 3 ms, until bExit is set; an exception logs and ends
 * the loop.
 */
package com.ellator.game.puzzjc;

import com.ellator.game.puzzjc.lib.ClbThread;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class Thread_Main extends ClbThread {
	private long oldTime = 0;
	private long curTime = 0;
	
	public Thread_Main(Object Parent, int threadID, boolean autostart) {
		super(Parent, threadID, autostart);
	}

	public void run() {
		try {
			while (!bExit) {
				oldTime = ClbUtil.CurrentTimeMs();

				if (!bPause) {
					Applet.RefreshCB();
				}

			
				curTime = Applet.refreshTime - (ClbUtil.CurrentTimeMs() - oldTime);

				if (curTime < 3){
					sleep(3);
				}
				else{
					sleep(curTime);	
				}
			}
		}
		catch(Exception e) {
			cons.OutputMsg(e.toString());
		}
		
	
	}// run()

}
