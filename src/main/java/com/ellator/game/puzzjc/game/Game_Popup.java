/*
 * Runs the warning popup canvas: key input, drawing and text selection per screen. Key 17 closes
 * any popup. Screen 40 is a two-option choice window, and any key closes the other screens. paint
 * grows the box over the fade ticks and draws the text once it is full size. screenChange reads
 * warnString, which must be filled beforehand.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.canvas.Canvas_Popup;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.Graph;

public class Game_Popup
{
	public static String[] warnString = null;
	
	public static boolean inputProcess(Canvas_Popup canvas)
	{
		if(canvas == null) return false;
		int warnKind = canvas.warnKind;
		
		if(Applet.KeyPressCheck(17))
		{
			canvas.changeNextScreenBack();
			Applet.KeyPressReset();
			return true;
		}
		//choice선택창 일때 결과값
		if(canvas.screenId == 40)
		{
			if(Applet.KeyPressCheck_Ctrl(14))
			{
				// Keys 14 and 15 both toggle menuSelect between 0 and 1.
				canvas.menuSelect = ++canvas.menuSelect%2;
				Sound.SetEf(2, 0);
			}
			else if(Applet.KeyPressCheck_Ctrl(15))
			{
				canvas.menuSelect = ++canvas.menuSelect%2;
				Sound.SetEf(2, 0);
			}
			else if(Applet.KeyPressCheck_Ctrl(2) 
					|| (Applet.KeyPressCheck_Ctrl(16)&&canvas.menuSelect==1))
			{
				canvas.changeNextScreenBack();
				Applet.KeyPressReset();
				return true;
			}			
			// With option 0 confirmed, warnKind 1 clears the canvas stack, pushes screen 4, adds
			// an effect and plays a sound. Any other warnKind just closes the popup.
			if(Applet.KeyPressCheck_Ctrl(16)&&canvas.menuSelect==0)
			{
				if(warnKind != 1)	
				{
					canvas.changeNextScreenBack();
				}
				else
				{
					Applet.popCanvasStackAll();
					canvas.changeNextScreenPush(4,0, 1,0);
					Applet.AddEffectList(0, 0, 0, 1, 0xFF000000,0);
					Sound.SetEf(4, 0);
				}
			}
			Applet.KeyPressReset();
			return true;
		}
		
		//아무 키나 눌러도 뒤로 가게 되는 것
		{
			canvas.changeNextScreenBack();
			Applet.KeyPressReset();
			return true;
		}
	}
	public static void paint(Canvas_Popup canvas)
	{
		ClbTextData.SetTextIndex(1);
		int warnKind = canvas.warnKind;
		int tmpPopupHeight = ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL;
		int stepWorkClock = 0;
		if(canvas.runState != 2)
			stepWorkClock = (canvas.pageFadeTick - ((canvas.runState_tick>canvas.pageFadeTick)?canvas.pageFadeTick:canvas.runState_tick));
		else stepWorkClock = (canvas.runState_tick>canvas.pageFadeTick)?canvas.pageFadeTick:canvas.runState_tick; 
		if(stepWorkClock <= 0) stepWorkClock = 1;
		
		if(canvas.screenId == 40)
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, (tmpPopupHeight+45)/stepWorkClock, 1, 1, 10, canvas.title_kind, 220,null);   
		else
			Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, (tmpPopupHeight+45)/stepWorkClock, 1, 1, 0, canvas.title_kind, 220,null);   
		
		// The text is drawn only when the divisor is 1, that is, when the box is at full height.
		if(stepWorkClock <= 1)
		{
			Graph.SetColor(-12770294);
			ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_ch-(tmpPopupHeight>>1)+20, 1, 1, cons.TEXT_GAP_NORMAL, -1);
		}
		ClbTextData.SetTextIndex(0);
	}
	public static void screenChange(Canvas_Popup canvas, int prevScreen, int targetScreen)
	{
		switch(targetScreen)
		{
		case 0:
		case 1:
			// Screens 0 and 1 start with option 1 selected.
			canvas.menuSelect = 1;
			break;
		default:
			break;
		}
		// targetScreen must be a valid index into warnString.
		canvas.popupString = warnString[targetScreen];
	}

}
