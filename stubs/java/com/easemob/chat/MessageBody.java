// Stand-in for the Easemob chat 2.x SDK: the common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
