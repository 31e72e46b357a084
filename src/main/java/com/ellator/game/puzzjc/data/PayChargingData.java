/*
 * Holds one charge record and writes its fields to ClbRms in a fixed order: order, code, kindName,
 * cnt, money, date.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.lib.ClbRms;

public class PayChargingData {
	private int order;
	private byte code;
	private byte kindName;
	private int cnt;
	private int money;
	private long date;

	public int SaveData() {
		ClbRms.writeInt(order);
		ClbRms.writeByte(code);
		ClbRms.writeByte(kindName);
		ClbRms.writeInt(cnt);
		ClbRms.writeInt(money);
		ClbRms.writeLong(date);
		return 1;
	}

}
