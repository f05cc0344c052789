/*
 * Static registry that dispatches Commands to registered MessageClients. postMessage offers a
 * command, in registration order, to each client whose type equals the command type, and stops at
 * the first that returns COMMAND_SUCCESS. revocationMessage walks every client the same way,
 * without the type filter. Register, remove, post and revoke hold the class lock.
 */
package com.renlanor.liantong.messagequeue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	public static final int COMMAND_CONTINUE = 0;
	public static final int COMMAND_SUCCESS = 1;
	private static List<MessageClient> clientList = new ArrayList<MessageClient>();
	
	public static List<MessageClient> getClientList()
	  {
	    return clientList;
	  }
	  public synchronized static void registerClient(MessageClient pClient)
	  {
		Log.i("MessageManager ",Thread.currentThread().getName() +" registerClient");
	    // Duplicates are ignored, so a client is offered each post at most once.
	    if (clientList.contains(pClient))
	      return;
	    clientList.add(pClient);
	  }
	  
	  public synchronized static void removeClient(MessageClient pClient)
	  {
	    if (clientList == null) {
	      return;
	    }
	    if (clientList.contains(pClient))
	      clientList.remove(pClient);
	  }
	  
	  public static void postMessage(Command pMessage)
	  {
		  try{
			    synchronized(MessageManager.class)
				{
				    // Looping over a copy lets a client register or remove itself during delivery
				    // without disturbing the iteration.
				    List<MessageClient> chatClientsList = new ArrayList<MessageClient>(clientList);
				    for (MessageClient chatClient : chatClientsList)
				    {
				     if ((chatClient != null) && (chatClient.getClientType() == pMessage.getCommandType())&& 
						(chatClient.postMessage(pMessage) == COMMAND_SUCCESS)) {
						 break;
						}
				    }
				}
	      
	    }catch (Exception e) {
	    	Log.e("MessageManager.postMessage", e.toString());
	    	e.printStackTrace();
	    }
	  }
	  
	  public synchronized static void revocationMessage(Command pMessage){
			try
			{
			    for (MessageClient chatClient : clientList)
			    {
			     if ((chatClient != null) && (chatClient.revocationMessage(pMessage) == COMMAND_SUCCESS)) {
					 break;
					}
			    }
			}catch (Exception e) {
				Log.e("MessageManager.revocationMessage", e.toString());
			}
	  }
}
