// Stand-in for the SessionM rewards SDK's MessageData: a message (the stand-in sends none).
package com.sessionm.api.message.data;

public class MessageData {
}
