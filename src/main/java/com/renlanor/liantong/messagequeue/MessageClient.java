/*
 * Base message receiver whose type, UICLIENT or LOGICCLIENT, decides which commands MessageManager
 * offers it; both handlers here return 0, which MessageManager treats as not consumed because
 * COMMAND_SUCCESS is 1.
 */
package com.renlanor.liantong.messagequeue;

public class MessageClient {
	
	public static final int UICLIENT = 0;
	public static final int LOGICCLIENT = 1;
	
	  private int clientType; // 客户端类型，UICLIENT 或 LOGICCLIENT
	  public int postMessage(Command command) {
	    return 0;
	  }

	  public MessageClient(int pClientType) {
	    this.clientType = pClientType;
	  }

	  public int getClientType() {
	    return this.clientType;
	  } 
	  public int revocationMessage(Command msg)
	  {
		  return 0;
	  }
}
