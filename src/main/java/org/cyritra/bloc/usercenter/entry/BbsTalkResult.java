package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;

/**
 * The bbs server's talk (post category) list.
 */
public class BbsTalkResult {
    public int code;
    public String msg;
    public ArrayList<Talk> data = new ArrayList<>();

    public static class Talk {
        public String talk_id;
        public String name;
    }
}
