/*
 * Server reply with a success flag and a message, both kept as strings.
 */
package com.selnelia.localnews.model;

public class SuccessPojo {
    String success, message;

    public SuccessPojo() {
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
