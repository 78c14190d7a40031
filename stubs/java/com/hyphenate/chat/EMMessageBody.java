package com.hyphenate.chat;

/** Stand-in for the chat SDK's message body (the chat server can't be had). */
public abstract class EMMessageBody {
}
