/*
 * Callbacks an implementer receives for role login details, numbered log events and onCallAIHelp
 * strings.
 */
package com.symelor;

public interface IProxy {
	public static int EVENT_LOGIN = 1;
	public static int EVENT_COMPLETE_REGISTRATION = 2;
	public static int EVENT_TUTORIAL_COMPLETE = 3;
	
    public void onRoleLogin(String tutorialStep, int playerLevel, int payVip);
    public void onLogEvent(int eventId);
    public void onCallAIHelp(String str);
}
