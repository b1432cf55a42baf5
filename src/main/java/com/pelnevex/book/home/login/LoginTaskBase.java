package com.pelnevex.book.home.login;

/**
 * Hears how a sign-in ended. A signed-in session also means the shelf shows the account, so each
 * outcome has two names (onSuccess or onShelfShown, onFailure or onShelfHidden); each calls the
 * other, and a listener implements one of each pair.
 */
public abstract class LoginTaskBase {
    public void onSuccess() {
        onShelfShown();
    }

    public void onShelfShown() {
        onSuccess();
    }

    public void onFailure() {
        onShelfHidden();
    }

    public void onShelfHidden() {
        onFailure();
    }
}
