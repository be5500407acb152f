/*
 * Holds one purchase, filled by the game through setters. SuperSdkUtil.order sends the server id,
 * price, product name and number, and the custom info to the order route.
 */
package cn.mibetia.supersdk.open;

/**
 * One purchase. The SDK attaches the server's order (setObject) before the channel's pay.
 */
public class PayInfo {
	/**
	 * Sent in its String.valueOf form, so a price of 6 goes out as "6.0".
	 */
	private float price;
	private String serverId;
	private String productName;
	private int productNumber;
	private String cutsomInfo;
	private Object object;

	public PayInfo() {
	}

	/**
	 * The copy shares the attached object with the source instead of duplicating it.
	 */
	public PayInfo(PayInfo info) {
		this.price = info.price;
		this.serverId = info.serverId;
		this.productName = info.productName;
		this.productNumber = info.productNumber;
		this.cutsomInfo = info.cutsomInfo;
		this.object = info.object;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}

	public String getCutsomInfo() {
		return cutsomInfo;
	}

	public void setCutsomInfo(String cutsomInfo) {
		this.cutsomInfo = cutsomInfo;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
