package com.alsania.provider;

import com.alsania.config.ChatDbHolder;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class MessageProvider implements MessageApi {
	private MessageDao messageData;
	public MessageProvider() {
        messageData = ChatDbHolder.getDatabase().getChatDao();
    }

	public synchronized void updateUnreadState(MessageUserInfo userInfo, boolean isRead) {
		if (CustomerServiceHelper.isInServiceRange(userInfo.getFuid())) {
			updateUnreadForUser(userInfo, isRead);
		} else {
			upsertMessageUser(userInfo, isRead);
		}
	}
	

	public synchronized void upsertMessageUser(MessageUserInfo userInfo, boolean isRead) {
		try {
			MessageUserInfo info = messageData.queryMessageUser(userInfo.getUid(), userInfo.getFuid());
			if (info == null) {
				userInfo.setNotReadNum(isRead ? 0 : 1);
				messageData.insertMessageUser(userInfo);
			} else {
				userInfo.setNotReadNum(isRead ? 0 : info.getNotReadNum() + 1);
				messageData.updateMessageUserRecord(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized long saveMessage(MessageInfo messageInfo) {
		messageInfo.set_seq(messageInfo.getId());
		return messageData.insertMessage(messageInfo);
	}

	public synchronized MessageInfo getMessage(int messageid) {
		return messageData.queryMessageByIdAlt(messageid);
	}

	public synchronized MessageUserInfo getMessageUser(int uid, String fuid) {
		try {
			return messageData.queryMessageUser(uid, Integer.parseInt(fuid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized void deleteMessageUser(MessageUserInfo message) {
		try {
			messageData.updateMessageUserRecord(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized int getUnreadCount(int uid, int fuid) {
		MessageUserInfo messageUserInfo = messageData.queryMessageUser(uid, fuid);
		if(messageUserInfo == null){
			return 0;
		}
		return messageUserInfo.getNotReadNum();
	}

	public synchronized boolean hasMessage(MessageInfo msg) {
		if (msg.getId() == 0){
			return false;
		}
		MessageInfo messageInfo = messageData.queryMessageById(msg.getId());
		return messageInfo != null;
	}

	public synchronized List<MessageUserInfo> getMessageUsers(int uid) {
		return messageData.queryMessageUsers(uid);
	}

	public synchronized void markRead(int myUid, int friendUid) {
		try {
			if (CustomerServiceHelper.isInServiceRange(friendUid)) {
				int minUid = ResourceConfig.getCustomerServiceUidMin();
				int maxUid = ResourceConfig.getCustomerServiceUidMax();
				messageData.resetMessageUsers(myUid, minUid, maxUid);
			} else {
				messageData.deleteConversation(myUid, friendUid);
			}
			messageData.markMessagesRead(myUid, friendUid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void updateMessageContent(int fromUid, int toUid, MessageInfo oldMessage, MessageInfo newMessage) {
		try {
			messageData.deleteMessage(oldMessage.getId());
			MessageUserInfo messageuser = messageData.queryMessageUser(fromUid, toUid);
			if (newMessage != null) {
				messageuser.setMessage(newMessage.getMessage());
				messageuser.setDateline(newMessage.getDateline());
				
				messageData.updateMessageUserRecord(messageuser);
			} else {
				messageData.deleteMessageUserEntry(messageuser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public synchronized List<MessageInfo> getMessages(int uid, int id, int lastid, int limit) {
		try {
			return messageData.queryMessagesBetween(uid, id, lastid, limit);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ArrayList<MessageInfo>();
	}

	public synchronized int getUnreadTotal(int uid) {
		try {
			return messageData.countUnread(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public synchronized boolean updateMessageState(String key, int sessionid, int state) {
		try {
			MessageInfo messageInfo = messageData.queryMessageByKey(key, sessionid);
			if (messageInfo != null) {
				messageInfo.setState(state);
				messageData.updateMessage(messageInfo);
				messageData.updateStateForParties(state, messageInfo.getFrom(), messageInfo.getTo(), sessionid);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public synchronized int getMessageState(String seq) {
		try {
			MessageInfo messageInfo = messageData.queryMessageBySeq(seq);
			if (messageInfo != null){
				return messageInfo.getState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public synchronized void markMessageState(String seq, int cmd) {
		try {
			messageData.updateMessageInteractive(seq, cmd);
			MessageInfo messageInfo = messageData.queryMessageBySeq(seq);
			if(messageInfo != null){
				messageData.updateMessageSeq(cmd, messageInfo.getFrom(), messageInfo.getTo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized void setInteractive(String messagef_id, int cmd) {
		try {
			MessageInfo messageInfo = messageData.queryMessageBySeq(messagef_id);
			if (messageInfo != null && cmd > 0) {
				messageInfo.setInteractive(cmd);
				messageData.updateMessage(messageInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public synchronized void syncMessageUsers(int messageid, int sessionid, int friendUid) {
		try {
			messageData.clearMessages(messageid, sessionid, friendUid);
			messageData.deleteMessageUserRecord(messageid, friendUid, sessionid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public synchronized void removeMessages(int uid, int sessionid, int friendUid) {
		try {
			messageData.removeMessageRelation(uid, sessionid, friendUid);
			messageData.deleteMessagesByUser(friendUid, sessionid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeMessage(int messageid) {
		try {
			messageData.removeMessageRecord(messageid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void updateUnreadForUser(MessageUserInfo userInfo, boolean isRead) {
		try {
			int minUid = ResourceConfig.getCustomerServiceUidMin();
			int maxUid = ResourceConfig.getCustomerServiceUidMax();
			MessageUserInfo existInfo = messageData.queryMessageUserByUid(userInfo.getUid(), minUid, maxUid);
			if (existInfo == null) {
				userInfo.setNotReadNum(isRead ? 0 : 1);
				messageData.insertMessageUser(userInfo);
			} else {
				int unreadCount = existInfo.getNotReadNum() + (isRead ? 0 : 1);
				messageData.updateMessageUserFull(
						userInfo.getFuid(),
						userInfo.getMessage(),
						userInfo.getType(),
						userInfo.getDateline(),
						unreadCount,
						userInfo.getUid(),
						minUid,
						maxUid
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized List<MessageInfo> getMessagesPage(int myuid, int cServiceMin, int cServiceMax, int uid, int limit) {
		try {
			return messageData.queryMessagesPage(myuid, cServiceMin, cServiceMax, uid, limit);
		} catch (Exception e) {
			return new ArrayList<MessageInfo>();
		}
	}

	public synchronized void updateMessageField(int _id, String modelJson) {
		try {
			messageData.updateMessageContent(_id, modelJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteMessageUsers(int myuid, int cServiceMin, int cServiceMax) {
		try {
			messageData.clearUserMessages(myuid, cServiceMin, cServiceMax);
			messageData.updateLastMessage(1, myuid, cServiceMin, cServiceMax);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void saveMessageField(String message, String cmd, String seq) {
		try {
			messageData.updateMessageFields(message, cmd, seq);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteMessageAndRefresh(String seq) {
		try {
			MessageInfo removedMsg = messageData.queryMessageByAlias(seq);
			if (removedMsg != null) {
				messageData.deleteMessageBySeq(seq);
				int myuid = PrefsStore.getLoginInfo().getUserId();
				int cServiceMin = ResourceConfig.getCustomerServiceUidMin();
				int cServiceMax = ResourceConfig.getCustomerServiceUidMax();
				List<MessageInfo> msgInfoList = messageData.queryMessagesPage(myuid, cServiceMin, cServiceMax, 0, 1);
				if (msgInfoList != null && msgInfoList.size() > 0) {
					MessageInfo lastMsg = msgInfoList.get(0);
					MessageUserInfo messageUser = messageData.queryMessageUserByUid(myuid, cServiceMin, cServiceMax);
					if (messageUser != null) {
						int id = myuid == lastMsg.getFrom() ? lastMsg.getTo() : lastMsg.getFrom();
						int unreadCount = messageUser.getNotReadNum();
						unreadCount = (removedMsg.getState() == 1
								|| lastMsg.getTo() != myuid)
								? unreadCount
								: messageUser.getNotReadNum() - 1;
						messageData.updateMessageUserFull(
								id, lastMsg.getMessage(), lastMsg.getType(),
								lastMsg.getDateline(), unreadCount, myuid, cServiceMin, cServiceMax
						);
					}
				} else {
					messageData.deleteMessageUsersInRange(myuid, cServiceMin, cServiceMax);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteMessageByIdAndRefresh(int messageid, int myuid, int cServiceMin, int cServiceMax) {
		try {
			messageData.deleteMessage(messageid);
			// refresh the conversation entry from the latest remaining message
			List<MessageInfo> msgInfoList = messageData.queryMessagesPage(myuid, cServiceMin, cServiceMax, 0, 1);
			if (msgInfoList != null && msgInfoList.size() > 0) {
				MessageInfo lastMsg = msgInfoList.get(0);
				int id = myuid == lastMsg.getFrom() ? lastMsg.getTo() : lastMsg.getFrom();
				messageData.updateMessageUser(
						id, lastMsg.getMessage(), lastMsg.getType(),
						lastMsg.getDateline(), myuid, cServiceMin, cServiceMax
				);
			} else {
				messageData.deleteMessageUsersInRange(myuid, cServiceMin, cServiceMax);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized int getUnreadNum(int uid, int cServiceMin, int cServiceMax) {
		return messageData.countNotRead(uid, cServiceMin, cServiceMax);
	}

	/** Writes the conversation row's user fields (avatar, nickname, room …) as given. */
	public synchronized void updateMessageUser(MessageUserInfo userInfo) {
		deleteMessageUser(userInfo);
	}
}
