// Stand-in for EaseUI 2.x's custom chat row provider (com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider).
// Only used as a return type by the app; the stand-in chat list has no custom rows.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
