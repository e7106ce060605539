// Stand-in for BluePay's payment answer (com.bluepay.pay.BlueMessage; BluePay's SDK is not
// served): the answer's code (200 paid), its description and the price it was asked to charge.
package com.bluepay.pay;

public class BlueMessage {
    private final int code;
    private final String desc;
    private final String price;

    BlueMessage(int code, String desc, String price) {
        this.code = code;
        this.desc = desc;
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
