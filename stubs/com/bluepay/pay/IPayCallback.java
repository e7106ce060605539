// Stand-in for BluePay's payment callback (com.bluepay.pay.IPayCallback; not served). The first
// argument says what kind of answer it is: RESULT (the message's code tells paid, 200, or not),
// INVALID (the request was refused before paying) or CANCELLED (the player closed it).
package com.bluepay.pay;

public abstract class IPayCallback {
    public static final int CANCELLED = 0;
    public static final int RESULT = 1;
    public static final int INVALID = 2;

    public abstract void onFinished(int type, BlueMessage message);
}
