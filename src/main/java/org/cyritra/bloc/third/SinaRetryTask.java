/*
 * Retries a stored share by passing its content and listener back to the same object's shareNow.
 */
package org.cyritra.bloc.third;

class SinaRetryTask implements Runnable {
    final ThirdSina.PendingShare pendingShare;

    SinaRetryTask(ThirdSina.PendingShare pendingShare) {
        this.pendingShare = pendingShare;
    }

    @Override
    public void run() {
        pendingShare.sina.shareNow(pendingShare.content, pendingShare.listener);
    }
}
