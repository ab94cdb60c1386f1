package org.cyritra.bloc.third;

import java.util.List;

/**
 * A share channel as the share dialog sees it: its items, and release when the dialog goes.
 */
public interface ShareProvider {
    List getShareItems();

    void release();
}
