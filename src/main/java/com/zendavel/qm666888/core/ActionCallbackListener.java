package com.zendavel.qm666888.core;

/**
 * onSuccess carries the typed result. onFailure carries only two strings and no exception.
 */
public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(String loadDateFromNetOss, String operationName);
}
