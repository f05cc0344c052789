/*
 * Holds one queued command: an id, an untyped payload and the receiving client type, which has no
 * setter and so stays MessageClient.UICLIENT for every instance.
 */
package com.renlanor.liantong.messagequeue;

/**
 * 消息队列中的命令：命令号、命令数据和接收的客户端类型
 */
public class Command {

	private int commandId;
	private Object commandData;
	private int commandType = MessageClient.UICLIENT; // 默认发给界面客户端

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public Object getCommandData() {
		return commandData;
	}

	public void setCommandData(Object commandData) {
		this.commandData = commandData;
	}

	public int getCommandType() {
		return commandType;
	}
}
