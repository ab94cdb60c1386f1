package org.cyritra.bloc.interfaces;

/**
 * Told each red-dot message's key; the receiver asks BlocManager.isShowRedPot what to show.
 */
public interface IRedPotCallBack {
    void onReceiveMessage(String key);
}
