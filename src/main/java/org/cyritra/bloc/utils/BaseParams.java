package org.cyritra.bloc.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The role's parameters as the game hands them over (e.g. uid, roleId, roleName, roleLevel,
 * serverId, vipLevel): the page reads them through getBaseParam, and the token, role attribute
 * and role match requests send them to the server.
 */
public class BaseParams {
    public static final Map<String, String> params = new ConcurrentHashMap<String, String>();
}
