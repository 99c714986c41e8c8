// Stand-in for LeanCloud's AVException: a failed LeanCloud call.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
