/*
 * A plain order-line holder with a setter and getter for each field and no logic of its own.
 */
package com.solvador.app.net.model.bean;

public class PlaceOrder {

    private String Account;
    private int Amount;
    private String Category;
    private String Name;
    private String OrderId;
    /**
     * Prices and counts are ints, so no fractional amount can be held.
     */
    private int UnitPrice;
    /**
     * Total is stored as given. Nothing here derives it from Amount and UnitPrice, so the caller
     * keeps them consistent.
     */
    private int Total;

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public void setUnitPrice(int UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public String getAccount() {
        return Account;
    }

    public int getAmount() {
        return Amount;
    }

    public String getCategory() {
        return Category;
    }

    public String getName() {
        return Name;
    }

    public String getOrderId() {
        return OrderId;
    }

    public int getUnitPrice() {
        return UnitPrice;
    }

    public int getTotal() {
        return Total;
    }
}
