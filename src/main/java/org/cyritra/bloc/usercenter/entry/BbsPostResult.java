package org.cyritra.bloc.usercenter.entry;

/**
 * The bbs server's answer to a post or a user-auth check: code 0 is success, msg its message.
 */
public class BbsPostResult {
    public int code;
    public String msg;
}
