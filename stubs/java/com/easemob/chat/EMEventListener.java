// Stand-in for the EaseMob chat SDK 2.x event listener (com.easemob.chat.EMEventListener).
package com.easemob.chat;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
