package org.cyritra.bloc.interfaces;

/**
 * One answer handed back to whoever asked for it.
 */
public interface CallBack<T> {
    void onCall(T t);
}
