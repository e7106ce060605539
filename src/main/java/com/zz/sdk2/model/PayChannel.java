package com.zz.sdk2.model;

/** The BluePay pay channels, by the channel type that a payment names. */
public enum PayChannel {
    BLUEPBANK,
    BLUELINEPAY,
    BLUEPSMS,
    BLUEPCARD12CALL,
    BLUEPCARDHAPPY,
    BLUEPCARDTELKOMSEL,
    BLUEPCARDTRUEMONEY,
    BLUEPCARDUNIPIN,
    BLUEPCARMOGPLAY;

    /** The channel of a type such as "BLUEPSMS" (any case), or null for none of these. */
    public static PayChannel fromType(String type) {
        for (PayChannel channel : values()) {
            if (channel.name().equalsIgnoreCase(type)) {
                return channel;
            }
        }
        return null;
    }
}
