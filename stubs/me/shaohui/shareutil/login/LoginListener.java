package me.shaohui.shareutil.login;

/**
 * Stand-in for ShareUtil's LoginListener; the real library cannot be had here.
 */
public abstract class LoginListener {

    public abstract void loginSuccess(LoginResult result);

    public abstract void loginFailure(Exception e);

    public abstract void loginCancel();
}
