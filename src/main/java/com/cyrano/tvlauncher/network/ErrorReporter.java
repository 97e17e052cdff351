/*
 * Declares reporting operations for single messages, all messages at once, an error kind, or a
 * message with parameters.
 */
package com.cyrano.tvlauncher.network;

import java.util.Map;

public interface ErrorReporter {

    void flush(String message);

    void flushAll();


    void send(String message);

    void sendAll();

    void sendError(ErrorKind errorKind);


    void sendWithParams(String message, Map<String, String> params);
}
