// Stand-in for the channel SDK's order parameters: the setters the game calls, kept in fields.
package com.ssy185.sdk;

public class PayParams {
    int buyNum;
    int coinNum;
    float price;
    float origPrice;
    String productId;
    String productName;
    String productDesc;
    String roleId;
    int roleLevel;
    String roleName;
    String serverId;
    String serverName;
    String vip;
    String extension;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setPrice(float price) { this.price = price; }
    public void setOrigPrice(float origPrice) { this.origPrice = origPrice; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setExtension(String extension) { this.extension = extension; }
}
