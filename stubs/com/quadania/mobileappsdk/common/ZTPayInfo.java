/*
 * Openid, account and charId have no public setters; only the package-private setPlayer fills
 * them, and payQuadaNia calls it with the account also as charId.
 */
package com.quadania.mobileappsdk.common;

/**
 * Stand-in for the core game SDK's order: what the game sets, and the player's fields that the
 * SDK fills in when it takes the order.
 */
public class ZTPayInfo {
    private int amount;
    private String moneyName;
    private String productId;
    private String productName;
    private String extra;
    private String zoneId;
    private String currency;
    private String openid;
    private String account;
    private String charId;

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getMoneyName() { return moneyName; }
    public void setMoneyName(String moneyName) { this.moneyName = moneyName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getOpenid() { return openid; }
    public String getAccount() { return account; }
    public String getCharId() { return charId; }

    void setPlayer(String openid, String account, String charId) {
        this.openid = openid;
        this.account = account;
        this.charId = charId;
    }
}
