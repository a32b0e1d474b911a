// Stand-in for the Easemob chat 2.x SDK: thrown by the call methods when the chat service is not connected.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends Exception {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
