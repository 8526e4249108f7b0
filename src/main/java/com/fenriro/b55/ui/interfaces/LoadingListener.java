/*
 * Single callback signalling that loading has finished.
 */
package com.fenriro.b55.ui.interfaces;

public interface LoadingListener {

    void onLoadingFinished();
}
