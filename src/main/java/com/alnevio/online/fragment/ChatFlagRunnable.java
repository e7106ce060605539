/*
 * Turns the ChatFragment's autoScroll flag back on when run, unless its touching flag is set.
 */
package com.alnevio.online.fragment;

class ChatFlagRunnable implements Runnable {
	final ChatFragment fragment;
	
	ChatFlagRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (!fragment.touching) {
			
			fragment.autoScroll = true;
		}
	}
}
