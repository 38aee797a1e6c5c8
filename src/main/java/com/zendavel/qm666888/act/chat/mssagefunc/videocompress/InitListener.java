package com.zendavel.qm666888.act.chat.mssagefunc.videocompress;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
