package com.igaworks.coupon.model;

/*
 * Stand-in for the IGAWorks coupon SDK (com.igaworks.coupon.model.ValidationResultModel), used by
 * ads/AdIgaworks: the result of a coupon check.
 */
public class ValidationResultModel
{
	private final boolean result;
	private final String message;
	private final String itemKey;
	private final String itemName;
	private final long quantity;

	public ValidationResultModel(boolean result, String message, String itemKey, String itemName, long quantity)
	{
		this.result = result;
		this.message = message;
		this.itemKey = itemKey;
		this.itemName = itemName;
		this.quantity = quantity;
	}

	public boolean getResult()
	{
		return result;
	}

	public String getMessage()
	{
		return message;
	}

	public String getItemKey()
	{
		return itemKey;
	}

	public String getItemName()
	{
		return itemName;
	}

	public long getQuantity()
	{
		return quantity;
	}
}
