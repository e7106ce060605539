// Stand-in for BluePay's client settings (com.bluepay.pay.Client; not served): CONTRY_CODE is
// the calling code of the country the BluePay account is set up for (66, Thailand, whose baht
// the bank payments are made in); a test may set another.
package com.bluepay.pay;

public class Client {
    public static int CONTRY_CODE = 66;
}
