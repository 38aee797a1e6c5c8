/*
 * Generic callback that receives a typed result on success, or two strings on failure.
 */
package com.zendavel.qm666888.act.publicfunc.listener;

public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(String loadDateFromNetOss, String operationName);
}
