/*
 * Callback that lets its implementer refresh its message list on request.
 */
package com.pellevia.interfaces;

public interface IMessagesNotification {
    public void updateMessageList();
}
