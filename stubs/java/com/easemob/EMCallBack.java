// Stand-in for the Easemob chat 2.x SDK: the result callback of login, logout and send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
