package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * One purchase as the game describes it (JSON keys in brackets): product id [id], name [name],
 * total price [price], gold count [goldnum], currency [currency], the player's game id [gameid],
 * name [username], platform user id [pid], zone [zoneid], level [userlv] and VIP level [viplv],
 * the game server's time [timestamp], third-party pay flag [thirdpay], the payment plugin id
 * [pay_pluginid] (empty: the only one), the item index [itemindex] and the game's order [order].
 */
public class StoreItem {
	private String id, name, currency, goldNum, gameID, userName, platformUID, zoneID, userLv,
			userVIPLv, serverTimestamp, thirdPay, payPluginId, itemIndex, order;
	private double totalPrice;

	public StoreItem(JSONObject data) {
		id = data.optString("id");
		name = data.optString("name");
		totalPrice = data.optDouble("price", 0);
		goldNum = data.optString("goldnum");
		currency = data.optString("currency");
		gameID = data.optString("gameid");
		userName = data.optString("username");
		platformUID = data.optString("pid");
		zoneID = data.optString("zoneid");
		userLv = data.optString("userlv");
		userVIPLv = data.optString("viplv");
		serverTimestamp = data.optString("timestamp");
		thirdPay = data.optString("thirdpay");
		payPluginId = data.optString("pay_pluginid");
		itemIndex = data.optString("itemindex");
		order = data.optString("order");
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getGoldNum() {
		return goldNum;
	}

	public String getCurrency() {
		return currency;
	}

	public String getGameID() {
		return gameID;
	}

	public String getUserName() {
		return userName;
	}

	public String getPlatformUID() {
		return platformUID;
	}

	public String getZoneID() {
		return zoneID;
	}

	public String getUserLv() {
		return userLv;
	}

	public String getUserVIPLv() {
		return userVIPLv;
	}

	public String getServerTimestamp() {
		return serverTimestamp;
	}

	public String getThirdPay() {
		return thirdPay;
	}

	public String getPayPluginId() {
		return payPluginId;
	}

	public String itemIndex() {
		return itemIndex;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
