/*
 * Drives the network and purchase popups. changeState picks a processId, shows a message from
 * LanguageGlobal.STR_SRC_NET and starts a Link. Link resets the popup state and either hands a
 * purchase to GameNetConnect or only checks connectivity. SetStringMessage wraps the text into
 * text slot 1 and lays out touch buttons; Draw renders it. InputProcess maps confirm keys (17 or
 * 16) to cancelling or backing out of the screen stack. progress_tick is the shared progress flag:
 * -1 when stopped, counting up from 1 while a link runs.
 */
package com.ellator.game.puzzjc.cdata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.GameNetConnect;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;

public class GameNet
{
	public final static short NET_RESULT_NONE = 0;
	public final static short NET_RESULT_SUCCESS = 1;
	public final static short NET_RESULT_FAIL = 2;
	
	/**
	 * Values 1 to 3 match NET_WORK_BUY_REQUEST, GIFT_BOX and RANK, so storeKind can be compared
	 * against either set.
	 */
	public final static short NET_STATE_BUY_REQUEST = 1;
	public final static short NET_STATE_GIFT_BOX = 2;																		
	public final static short NET_STATE_RANK = 3;
	public final static short NET_STATE_NOTICE_CHK = 6;
	public final static short NET_STATE_SUCCESS_BUY = 16;
	public final static short NET_STATE_STOP_BUY = 32;
	public final static short NET_STATE_STOP_CONNECT = 48;
	public final static short NET_STATE_GIFT_EMPTY = 64;
	public final static short NET_STATE_GIFT_RECEIVE = 80;
	
	public final static short NET_BUTTON_STYLE_NONE = -1;
	public final static short NET_BUTTON_STYLE_OK = 0;
	public final static short NET_BUTTON_STYLE_OK_CANCEL = 1;
	public final static short NET_BUTTON_STYLE_CANCEL = 2;
	
	/**
	 * Indexes into LanguageGlobal.STR_SRC_NET; two of them are taken from LanguageGlobal itself.
	 */
	public final static short STR_NET_BUY_REQUEST = 1;
	public final static short STR_NET_PRESENT_BOX = 2;
	public final static short STR_NET_RANK = 3;
	public final static short STR_FAIL_BUY_CASH = 4;
	public final static short STR_SUCCESS_BUY_REQUEST = LanguageGlobal.STR_NET_PURCHASE_SUCCESS;	// the lines of file_game_network.txt
	public final static short STR_EMPTY_PRESENT_BOX = 6;
	public final static short STR_RECEIVE_PRESENT_BOX = 7;
	public final static short STR_STOP_BUY = LanguageGlobal.STR_NET_PURCHASE_FAIL;
	public final static short STR_STOP_CONNECT = 9;
	public final static short STR_DSP_ERROR_CONNECT = 10;
	
	public final static short NET_WORK_NONE = 0;
	public final static short NET_WORK_BUY_REQUEST = 1;
	public final static short NET_WORK_GIFT_BOX = 2;
	public final static short NET_WORK_RANK = 3;
	
	public String bp_pay_id;
	public String bp_pay_name;
	public String bp_pay_money;
	public int processId;
	public int processSub;
	public int processParam;
	public int cashBuyKind;
	public int cashBuyIndex;
	
	public int progress_tick;
	
	public int popup_style;
	public int button_style;
	public int menuSelect;
	
	public int storeKind;
	public int storeSub;
	public int storeParam;
	public int storeParam2;
	
	public String payCodeId;
	public float pay_money;
	public int payCount;
	public int workState;
	public int netResult;
	public int buyResult;
	public GameNetConnect gameNetConnect;
	
		
	public GameNet()
	{
		// init only touches fields, so it can run before gameNetConnect exists.
		init();
		this.gameNetConnect = new GameNetConnect();
	}

	public void init()
	{
		popup_style = NET_BUTTON_STYLE_NONE;
		button_style = NET_BUTTON_STYLE_NONE;
		progress_tick = -1;
		payCodeId = "";
		bp_pay_id = "";
		bp_pay_name = "";
		bp_pay_money = "";
		Stop();
	}
		
	/**
	 * Each change resets the menu, progress and buttons and clears Applet.largyString before any
	 * message is set.
	 */
	public void changeState(int networkId, int customerId, int Result)
	{
		processId = networkId;
		menuSelect = 0;
		progress_tick = -1;
		button_style = NET_BUTTON_STYLE_NONE;
		Applet.largyString = "";
		if (Applet.KeyPressCheck(17)) Sound.SetEf(21, 0);
		else Sound.SetEf(4, 0);
		
		switch (networkId)
		{
			case NET_STATE_BUY_REQUEST:
				storeKind = networkId;
				// A -1 in either argument reuses the kind and index remembered by BuyLink.
				if (customerId == -1 || Result == -1)
				{
					this.storeSub = cashBuyKind;
					this.storeParam = cashBuyIndex;
					
				}
				else
				{
					this.storeSub = customerId;
					this.storeParam = Result;
				}
				
				SetMessage(GameNet.STR_NET_BUY_REQUEST, NET_BUTTON_STYLE_CANCEL);
				this.Link(GameNet.NET_WORK_BUY_REQUEST, this.storeSub, this.storeParam, 0);
				break;
			
			case NET_STATE_GIFT_BOX:
				storeKind = networkId;
				SetMessage(GameNet.STR_NET_PRESENT_BOX, NET_BUTTON_STYLE_CANCEL);
				
				// Link runs init, which resets popup_style and button_style. The message is
				// therefore set again after Link returns, or replaced by the connection-error text
				// with an OK button.
				if (this.Link(NET_WORK_GIFT_BOX, customerId, Result, 0)) SetMessage(GameNet.STR_NET_PRESENT_BOX, NET_BUTTON_STYLE_CANCEL);
				else SetMessage(STR_DSP_ERROR_CONNECT, NET_BUTTON_STYLE_OK);
				break;
			
			case NET_STATE_RANK:
				storeKind = networkId;																			
				SetMessage(GameNet.STR_NET_RANK, NET_BUTTON_STYLE_CANCEL);
				
				if (this.Link(NET_WORK_RANK, customerId, Result, 0)) SetMessage(GameNet.STR_NET_RANK, NET_BUTTON_STYLE_CANCEL);
				else SetMessage(STR_DSP_ERROR_CONNECT, NET_BUTTON_STYLE_OK);
				break;
			
			case NET_STATE_SUCCESS_BUY:
				// storeKind holds NET_STATE_BUY_REQUEST (1), which equals NET_WORK_BUY_REQUEST, so
				// the success text appears only after a purchase request.
				if (this.storeKind == NET_WORK_BUY_REQUEST) SetMessage(STR_SUCCESS_BUY_REQUEST, NET_BUTTON_STYLE_OK);
				break;
			
			case NET_STATE_STOP_BUY:
				SetMessage(STR_STOP_BUY, NET_BUTTON_STYLE_OK);
				this.Stop();
				break;
			
			case NET_STATE_STOP_CONNECT:
				SetMessage(STR_STOP_CONNECT, NET_BUTTON_STYLE_OK);
				this.Stop();
				break;
			
			case NET_STATE_GIFT_EMPTY:
				SetMessage(STR_EMPTY_PRESENT_BOX, NET_BUTTON_STYLE_OK);
				this.Stop();
				break;
			
			case NET_STATE_GIFT_RECEIVE:
				SetMessage(STR_RECEIVE_PRESENT_BOX, NET_BUTTON_STYLE_OK);
				this.Stop();
				break;
		}
	}



	public static boolean CheckNetConnected()
	{
		ConnectivityManager conman = (ConnectivityManager)Applet.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conman.getActiveNetworkInfo();
		// A missing or unavailable active network counts as disconnected. Applet.context must be
		// set before this is called.
		if (ni == null || !ni.isAvailable())
		{
			ClbUtil.Debug("ABCDEFG", "네트워크 : 연결안됨...");
			return false;
		}
		else
		{
			ClbUtil.Debug("ABCDEFG", "네트워크 : 연결됨...");
			return true;
		}
	}
	
	/**
	 * Gift-box and rank requests only report connectivity; unknown kinds return true without doing
	 * anything.
	 */
	public boolean Link(int requestKind, int customerId, int Result, int param4)
	{
		init();
		payCount = 0;
		progress_tick = 1;
		workState = requestKind;
		netResult = 0;
		
		if (requestKind == NET_WORK_BUY_REQUEST)
		{
			return gameNetConnect.BuyLink(this, requestKind, customerId, Result, param4);
		}
		else if (requestKind == NET_WORK_GIFT_BOX)
		{
			return CheckNetConnected();
		}
		else if (requestKind == NET_WORK_RANK)
		{
			return CheckNetConnected();
		}
		else return true;
	}
	
	
	/**
	 * The popup of screens 80, 83 and 84, drawn as Game_Popup draws 41: the message that
	 * SetStringMessage wrapped into text slot 1, and the OK of its button.
	 */
	public void Draw()
	{
		if (popup_style < 0) return;
		ClbTextData.SetTextIndex(1);
		// Popup height comes from the wrapped line count, e.g. 3 lines give 3 × TEXT_GAP_NORMAL,
		// plus 45 in the call below.
		int h = ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL;
		Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, h + 45, 1, 1, 0, 8, 220, null);
		Graph.SetColor(-12770294);
		// The text block starts half its height above the screen centre, shifted down 20.
		ClbTextData.DrawCurPageText(Graph.lcd_cw, Graph.lcd_ch - (h >> 1) + 20, 1, 1, cons.TEXT_GAP_NORMAL, -1);
		ClbTextData.SetTextIndex(0);
	}
	
	public int Run()
	{
		// Counts only while a link runs; a stopped value of -1 stays put.
		if (progress_tick > 0) progress_tick++;
		return 0;
	}
	
	public void Stop()
	{
		progress_tick = -1;
	}
	
	/**
	 * Remembers kind and index for the -1 fallback in changeState. Returns true whatever Link
	 * returns.
	 */
	public boolean BuyLink(int customerId, int Result, int param3)
	{
		this.cashBuyKind = customerId;
		this.cashBuyIndex = Result;
		Sound.SetEf(4);
		Applet.gameNet.payCount = 0;
		
		Link(NET_WORK_BUY_REQUEST, customerId, Result, param3);
		return true;
	}
	
	/**
	 * Reapplies the store values recorded by changeState.
	 */
	public boolean CashBuyApply()
	{
		return CashBuyApply(storeSub, storeParam, storeParam2);
	}
	
	public boolean CashBuyApply(int param1, int param2, int param3)
	{
		return gameNetConnect.CashBuyApply(this, param1, param2, param3);
	}

	
	public float CheckPurchaseMoney(int param1, int param2, int param3)
	{
		return gameNetConnect.CheckPurchaseMoney(param1, param2, param3);
	}
	
	public boolean InputProcess(int keyId)
	{
		// Key 0 is ignored. Any other key returns true, even when nothing was handled.
		if (keyId == 0) return false;
		
		switch (processId)
		{
			case -1:
			case NET_STATE_SUCCESS_BUY:
			case NET_STATE_STOP_BUY:
			case NET_STATE_STOP_CONNECT:
			case NET_STATE_GIFT_EMPTY:
			case NET_STATE_GIFT_RECEIVE:
				// Confirm backs out one screen if the stack has depth, resuming a skill box that
				// waits on a purchase. At the root it clears the stack and pushes screen 4.
				if (Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16))
				{
					if (Applet.canvasStack.topIndex  > 0)
					{
						Applet.postScreenBack();
						if (Applet.skillBox.runState == SkillBox.STATE_WAIT_BUY)
						{
							Applet.skillBox.ChangeRunState(SkillBox.STATE_RUN);
						}
					}
					else
					{
						Applet.popCanvasStackAll();
						changeNextScreenPush(4, 0, 1, 0);
					}
					this.Stop();
				}
				break;
			
			case NET_STATE_BUY_REQUEST:
			case NET_STATE_GIFT_BOX:
			case NET_STATE_RANK:
				// While buyResult is 0, confirm cancels: gift box and rank go to STOP_CONNECT, a
				// purchase goes to STOP_BUY. Otherwise confirm backs out as above, but without the
				// root-screen fallback.
				if (buyResult == 0)
				{
					if (Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16))
					{
						if ((this.processId == NET_STATE_GIFT_BOX) || (this.processId == NET_STATE_RANK)) changeState(NET_STATE_STOP_CONNECT, 0, 0);
						else
							changeState(NET_STATE_STOP_BUY, 0, 0);
					}
					
				}
				else
				{
					
					if (Applet.KeyPressCheck(17) || Applet.KeyPressCheck(16))
					{
						Applet.postScreenBack();
						if (Applet.skillBox.runState == SkillBox.STATE_WAIT_BUY)
						{
							Applet.skillBox.ChangeRunState(SkillBox.STATE_RUN);
						}
						this.Stop();
					}
				}
				break;
		}
		
		return true;
	}
	
	public boolean ApplyGiftReceive()
	{
		// Link resets payCount to 0, so this is true until something raises it.
		return payCount <= 0;
	}
	
	public boolean ApplyRank()
	{
		Applet.gameRank.state = 1;
		return true;
	}
	
	public void SetStringMessage(String str, int buttonStyle)
	{
		button_style = buttonStyle;
		popup_style = -1;
		
		if (str != null)
		{
			// Null or one-character strings leave popup_style at -1, so Draw shows nothing.
			if (str.length() > 1)
			{
				popup_style = 0;
				ClbTextData.SetTextIndex(1);
				ClbTextData.WordWrapingPage(str, 540, (int)(100.0F * Applet.ratio_lcd), cons.TEXT_GAP_NORMAL, 1);
				int tempY = 100 + ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL;
				// Button row y: with 4 lines of gap G, y = lcd_ch + (100 + 4G) / 2.
				tempY = Graph.lcd_ch + (tempY >> 1);
				TouchScreen.button_count = 0;
				// Layout 40 gives two buttons and 41 one button; style NONE leaves button_count at
				// 0.
				if (button_style == NET_BUTTON_STYLE_OK_CANCEL) TouchScreen.TouchSetting(40, tempY);
				else if ((button_style == NET_BUTTON_STYLE_OK) || (button_style == NET_BUTTON_STYLE_CANCEL)) TouchScreen.TouchSetting(41, tempY);
				
				ClbTextData.SetTextIndex(0);
			}
		}
	}
	
	public void SetMessage(int index, int buttonStyle)
	{
		// A null table or an out-of-range index keeps the current largyString.
		// STR_RECEIVE_PRESENT_BOX never looks one up, so after changeState has cleared largyString
		// it shows no popup.
		if (index == STR_SUCCESS_BUY_REQUEST)
		{
			if (LanguageGlobal.STR_SRC_NET != null && index < LanguageGlobal.STR_SRC_NET.length)
			{
				Applet.largyString = LanguageGlobal.STR_SRC_NET[index];
			}
		}
		else if (index != STR_RECEIVE_PRESENT_BOX)
		{
			if (LanguageGlobal.STR_SRC_NET != null && index < LanguageGlobal.STR_SRC_NET.length)
			{
				Applet.largyString = LanguageGlobal.STR_SRC_NET[index];
			}
		}
		
		this.SetStringMessage(Applet.largyString, buttonStyle);
	}
	
	public void changeNextScreenPush(int id, int param1, int param2, int param3)
	{
		Applet.postScreenPush(id, param1, param2, param3);
		// Same sound choice as changeState: effect 21 when key 17 is held, otherwise 4.
		if (Applet.KeyPressCheck(17)) Sound.SetEf(21, 0);
		else Sound.SetEf(4, 0);
	}
	
	public void changeMenuItem(int id)
	{
		menuSelect = id;
		Sound.SetEf(2, 0);
	}
}
