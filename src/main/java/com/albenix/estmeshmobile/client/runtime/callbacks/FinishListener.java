package com.albenix.estmeshmobile.client.runtime.callbacks;

/**
 * Takes no arguments, so a plain no-argument lambda implements it.
 */
public interface FinishListener {
	void onFinish();
}
