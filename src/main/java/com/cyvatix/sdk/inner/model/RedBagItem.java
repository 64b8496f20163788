/*
 * One bean in two roles. Withdrawal rows use withdrawMoney, applyTime, isAllow and msg; amount
 * cells use amount and selected. The fields a role does not use stay at their defaults.
 */
package com.cyvatix.sdk.inner.model;

/**
 * A withdrawal record (money, time, allowed or not, msg) or a redeemable amount with its selected
 * flag. The instance from getInstance() holds the user's red-bag balance.
 */
public class RedBagItem {
    /**
     * Eager shared instance. MyFragment reads only its balance, so calling setBalance on it and
     * then sending message 3 updates the balance the user sees.
     */
    private static final RedBagItem instance = new RedBagItem();
    /**
     * A float shown with default formatting: 12.5 shows as 12.5元, and 10 shows as 10.0元.
     */
    private float balance;
    private String withdrawMoney;
    private String applyTime;
    /**
     * An int flag: RedBagDetailAdapter treats 1 as passed, and 0 or any other value as not passed.
     */
    private int isAllow;
    private String msg;
    /**
     * A whole number; RedBagRedeemAdapter shows 5 as 5元.
     */
    private int amount;
    private boolean selected;

    public static RedBagItem getInstance() {
        return instance;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
