/*
 * Plain serializable holder of one order: the amount to charge and an original price, the server
 * and role it is for, the product, and a free extension string. Being Serializable lets
 * PaymentMethodDialog.newInstance store it in the fragment's argument Bundle with putSerializable.
 */
package com.sy.sdk.model;

import java.io.Serializable;

/** The order the host app asks the payment dialog to pay. */
public class PayParams implements Serializable {
    /**
     * These are floats, so sent form values print with a decimal point: an amount of 6 goes out as
     * 6.0, as the order pages in the tests show.
     */
    private float amount;
    /**
     * The tests pass 0 when there is no original price. With amount 6 and origPrice 10, the dialog
     * shows a 6.0 discount.
     */
    private float origPrice;
    private String serverID;
    private String serverNAME;
    private String roleID;
    private String roleNAME;
    private String productID;
    private String productNAME;
    private String extension;

    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
    public float getOrigPrice() { return origPrice; }
    public void setOrigPrice(float origPrice) { this.origPrice = origPrice; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerNAME() { return serverNAME; }
    public void setServerNAME(String serverNAME) { this.serverNAME = serverNAME; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleNAME() { return roleNAME; }
    public void setRoleNAME(String roleNAME) { this.roleNAME = roleNAME; }
    public String getProductID() { return productID; }
    public void setProductID(String productID) { this.productID = productID; }
    public String getProductNAME() { return productNAME; }
    public void setProductNAME(String productNAME) { this.productNAME = productNAME; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
