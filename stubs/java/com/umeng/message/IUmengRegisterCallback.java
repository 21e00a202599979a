// Stand-in for the Umeng push SDK callback (com.umeng.message.IUmengRegisterCallback). Never called.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
