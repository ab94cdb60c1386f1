package org.cyritra.bloc.third.interfaces;

/**
 * The outcome of one share, with the share type it was sent as.
 */
public interface OnShareListener {
    void onShareSucceed(int type);

    void onShareFailed(int type, String msg);

    void onShareCancel(int type);
}
