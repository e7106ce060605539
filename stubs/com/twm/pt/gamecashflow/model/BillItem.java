// Stand-in for GameCash's bill (com.twm.pt.gamecashflow.model.BillItem; Taiwan Mobile's GameCash
// SDK is not served): the paying account, the transaction number, the price paid and how.
package com.twm.pt.gamecashflow.model;

public class BillItem {
    private final String userId;
    private final String trans_no;
    private final int paidPrice;
    private final String payType;

    public BillItem(String userId, String trans_no, int paidPrice, String payType) {
        this.userId = userId;
        this.trans_no = trans_no;
        this.paidPrice = paidPrice;
        this.payType = payType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrans_no() {
        return trans_no;
    }

    public int getPaidPrice() {
        return paidPrice;
    }

    public String getPayType() {
        return payType;
    }
}
