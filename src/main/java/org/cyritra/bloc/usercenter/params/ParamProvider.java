package org.cyritra.bloc.usercenter.params;

/**
 * A source of the parameters that a page asks for by name (getBaseParam); null when it has none.
 */
public interface ParamProvider {
    String getParam(String key);
}
