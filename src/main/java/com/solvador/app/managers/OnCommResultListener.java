/*
 * Callback that reports only whether an operation succeeded, as one boolean.
 */
package com.solvador.app.managers;

public interface OnCommResultListener {
    public void onResult(boolean sucess);
}
