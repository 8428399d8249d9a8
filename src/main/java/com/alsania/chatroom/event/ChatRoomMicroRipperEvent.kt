/*
 * Event reporting whether the stream with streamID is speaking, used for the mic ripple.
 */
package com.alsania.chatroom.event

class ChatRoomMicroRipperEvent(var isSpeaking: Boolean = false, var streamID: String = "")
