/*
 * Type keys for floating views; FloatService builds a view only for TYPE_PHONE.
 */
package org.cyritra.bloc.service.floatview;

public final class FloatType {
    public static final String TYPE_PHONE = "phone";
}
