/*
 * Reports one of three outcomes: data, a general failure, or a rejected ZQToken.
 */
package app.account;

public interface Callback<T> {
    void onSuccess(T data);
    void onFailure();
    void onZQTokenError();
}
