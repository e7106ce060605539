package com.alnevio.online.widget;

/**
 * Runs once the expression panel is attached: it starts hidden, with the grid panel's state
 * decided by setMode.
 */
class ExpressionPanelPostRunnable implements Runnable {
	final ChatBottomLayout layout;

	ExpressionPanelPostRunnable(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.expressionPanel.setVisibility(ExpressionPanel.GONE);
	}
}
