/*
 * Looks up text by key in a resource bundle loaded once, at class initialization; an unknown key
 * makes getString throw MissingResourceException.
 */
package com.hp.autopassj.common.message;

import java.util.ResourceBundle;

public class MessageImpl {

    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.hp.autopassj.common.message.messages");

    public String getMessage(String key) {
        return MESSAGES.getString(key);
    }
}
