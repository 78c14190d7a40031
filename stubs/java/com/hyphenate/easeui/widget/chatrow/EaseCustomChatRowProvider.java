package com.hyphenate.easeui.widget.chatrow;

/**
 * Stand-in for the chat UI kit's custom row provider (the chat SDK's server can't be had). The
 * app hands in none, so the stand-in's message list draws every row itself.
 */
public interface EaseCustomChatRowProvider {
}
