package org.cyritra.bloc.interfaces;

/**
 * What the post editor asks of its host: another orientation (1 portrait, 2 landscape), or to be
 * closed, with whether a post went out.
 */
public interface PostCallback {
    void onOrientationChange(int orientation);

    void onClose(boolean posted);
}
