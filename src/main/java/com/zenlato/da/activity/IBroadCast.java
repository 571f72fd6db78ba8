/*
 * Lets a screen receive an untyped message object through receiveMessage.
 */
package com.zenlato.da.activity;

public interface IBroadCast {
	public void receiveMessage(Object obj);
}
